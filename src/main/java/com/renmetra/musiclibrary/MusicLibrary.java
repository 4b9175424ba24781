/*
 * Shows the device's songs sorted by artist, song name or album, or the user's saved playlists,
 * and starts playback of whatever the user picks. Song rows come from AudioPlayer.OriginalListObj
 * through the static TuneQUtil, and playlists come from SQLite tables read through
 * SongsInPlaylist. The chosen view index is written to default shared preferences and restored in
 * onCreate. A tap in a song view turns the list position into a song index, hands the index list
 * to AudioPlayer.mPlaybackManager and finishes. Long presses open option dialogs, and in playlist
 * mode row positions index the parallel playlist lists filled by RetrievePlaylists.
 */
package com.renmetra.musiclibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.audioplayer.PlayTestTone;
import com.renmetra.audioplayer.SongDetails;
import com.renmetra.audioplayer.TuneQUtil;
import com.renmetra.database.SongsInPlaylist;
import com.renmetra.main.MainActivity;
import com.renmetra.utils.HelperClass;
import com.renmetra.visualizer.VisualizerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the bottom buttons and as the item and long-click listener of the
 * list view, all registered in onCreate.
 */
public class MusicLibrary extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ImageButton btn_equalizer, btn_music_library, btn_testtone,
			btn_visualizer;
	/**
	 * Stores the dialog index 0 to 3 used by showList, not a TuneQUtil sorting constant.
	 */
	private static final String PLAYLIST_PREFERENCE = "playlist_header_selection";
	/**
	 * Static, so the sorting mode and sorted list outlive this activity instance and are shared by
	 * every instance.
	 */
	private static TuneQUtil util = new TuneQUtil();
	private ImageButton btn_music;
	private SongsAdapter adapter;
	private ArrayList<SongDetails> tempObj;
	private ListView linear;
	private TextView songs_header;
	private LayoutInflater inflater;
	private LinearLayout top_linear = null;
	private View top_view;
	/**
	 * song_add_new_playlist marks that the next saved playlist should receive a song; flag marks
	 * that the playlist list must be refreshed after saving.
	 */
	private boolean song_add_new_playlist = false, flag = false;
	private SongsInPlaylist openHelper;
	/**
	 * playlist_id, playlist_name, date_of_creation and No_of_songs are parallel: index i in each
	 * describes list row i in playlist mode.
	 */
	private ArrayList<Integer> playlist_id = new ArrayList<Integer>();
	private ArrayList<String> playlist_name = new ArrayList<String>(),
			date_of_creation = new ArrayList<String>(),
			No_of_songs = new ArrayList<String>();
	private ImageButton popup_window;
	/**
	 * Holds the song index of each tempObj entry, so a position computed by getSongPosition
	 * selects from it what ReInitPlayer plays.
	 */
	private ArrayList<Integer> songIndexes = new ArrayList<Integer>();
	private SharedPreferences preferences;

	/**
	 * Rebuilds the song view for a TuneQUtil mode; the old adapter is detached first so the list
	 * never draws from the cleared util.
	 */
	public void settingAdapter(int MODE) {
		linear.setAdapter(null);
		util.clearAll();
		// The mode is set before the songs are handed over, so util already has it when it
		// receives them.
		util.setSortingMode(MODE);
		// Copies the shared original list so util works on its own list rather than on the one
		// AudioPlayer holds.
		tempObj = new ArrayList<SongDetails>(AudioPlayer.OriginalListObj);
		util.setSongDetails(tempObj);
		if (!songIndexes.isEmpty()) {
			songIndexes.clear();
		}
		// Filled after util has received tempObj, so it follows the order tempObj holds at that
		// point.
		for (SongDetails s : tempObj) {
			songIndexes.add(s.getSongIndex());
		}
		adapter = new SongsAdapter(this, util);
		linear.setAdapter(adapter);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.songs);
			openHelper = new SongsInPlaylist(this);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			setContentView(R.layout.main_screen_layout);
			top_linear = (LinearLayout) findViewById(R.id.top_view);
			top_linear.removeAllViews();
			top_view = inflater.inflate(R.layout.newsongs, null);
			// The findViewById calls below run after top_view is attached, so ids inside the
			// inflated newsongs layout can be found through the activity.
			top_linear.addView(top_view);
			btn_music = (ImageButton) findViewById(R.id.btn_music);
			btn_visualizer = (ImageButton) findViewById(R.id.btn_visualizer);
			btn_equalizer = (ImageButton) findViewById(R.id.equalizer);
			btn_testtone = (ImageButton) findViewById(R.id.thirty_hz);
			btn_music_library = (ImageButton) findViewById(R.id.btn_music_library);
			songs_header = (TextView) findViewById(R.id.songs_header);
			popup_window = (ImageButton) findViewById(R.id.btn_popup);
			popup_window.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showSongOptionsPopup();
				}
			});
			linear = (ListView) findViewById(R.id.songs_listview);
			linear.setDrawSelectorOnTop(false);
			linear.setOnItemClickListener(this);
			linear.setOnItemLongClickListener(this);
			btn_equalizer.setOnClickListener(this);
			btn_music.setOnClickListener(this);
			btn_testtone.setOnClickListener(this);
			btn_visualizer.setOnClickListener(this);
			btn_music_library
					.setBackgroundResource(R.drawable.music_library_h);
			// Restore the last chosen list view (albums by default)
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// preferences must be assigned before showList, because showList writes the choice
			// back through it.
			int selection = preferences.getInt(PLAYLIST_PREFERENCE, 2);
			showList(selection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSongOptionsPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.ShowList);
		// The order must match the cases in showList, since the tapped index is passed to it
		// unchanged.
		String[] options = { getString(R.string.Artists),
				getString(R.string.Songs), getString(R.string.Album),
				getString(R.string.Playlist) };
		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showList(which);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Maps the dialog index to the sorting mode: 0 to ARTIST, 1 to SONGNAME, 2 to ALBUM, and 3 to
	 * PLAYLIST.
	 * Any other index changes nothing on screen but is still saved as the selection.
	 */
	private void showList(int which) {
		try {
			switch (which) {
			case 0:
				songs_header.setText(R.string.Artists);
				settingAdapter(TuneQUtil.ARTIST);
				popup_window.setBackgroundResource(R.drawable.btn_artist);
				break;
			case 1:
				songs_header.setText(R.string.Songs);
				settingAdapter(TuneQUtil.SONGNAME);
				popup_window.setBackgroundResource(R.drawable.btn_song);
				break;
			case 2:
				songs_header.setText(R.string.Album);
				settingAdapter(TuneQUtil.ALBUM);
				popup_window.setBackgroundResource(R.drawable.btn_album);
				break;
			case 3:
				// Playlist mode skips settingAdapter; RetrievePlaylists installs its own
				// SimpleAdapter, and the PLAYLIST mode makes clicks treat positions as playlist
				// rows.
				songs_header.setText(R.string.Playlist);
				popup_window.setBackgroundResource(R.drawable.btn_playlist);
				util.setSortingMode(TuneQUtil.PLAYLIST);
				RetrievePlaylists();
				break;
			default:
				break;
			}
			// Runs after every branch, so the next onCreate reopens the same view; commit writes
			// synchronously.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(PLAYLIST_PREFERENCE, which);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Error", e.getMessage());
		}
	}

	public void onClick(View v) {
		Intent intent;
		try {
			switch (v.getId()) {
			case R.id.btn_music:
				// Finishing returns to whichever activity is below this one in the back stack.
				finish();
				break;
			case R.id.thirty_hz:
				intent = new Intent(this, PlayTestTone.class);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_visualizer:
				// Visualizer and equalizer open only when MainActivity.version_code is true;
				// otherwise a toast is shown and this screen stays open.
				if (MainActivity.version_code) {
					intent = new Intent(this, VisualizerActivity.class);
					startActivity(intent);
					finish();
				} else {
					HelperClass.showToast(getApplicationContext(),
							"Not supported");
				}
				break;
			case R.id.equalizer:
				if (MainActivity.version_code) {
					intent = new Intent(this, MainActivity.EQUALIZER_SCREEN);
					startActivity(intent);
					finish();
				} else {
					HelperClass.showToast(getApplicationContext(),
							"Not supported");
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			HelperClass.showToast(this, e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (openHelper != null) {
			openHelper.close();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In playlist mode the position is a row of the playlist lists, so the playlist's songs
		// are loaded instead of a single song.
		if (util.getSortingMode() == TuneQUtil.PLAYLIST) {
			RetrieveSongsInPlaylist(position);
		} else {
			try {
				final int clickedPosition = getSongPosition(position);
				final ArrayList<SongDetails> tempObj = util.getSortedList();
				// The whole index list is queued and ReInitPlayer starts it at the tapped song;
				// the activity finishes even when the sorted list is empty.
				AudioPlayer.mPlaybackManager.setSongsEnqueue(songIndexes);
				if (tempObj.size() > 0) {
					AudioPlayer.mPlaybackManager.ReInitPlayer(songIndexes,
							clickedPosition);
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Converts a list position into a song index by skipping the separator rows before it
	private int getSongPosition(final int clickedposition) {
		// Example: separators at positions 0 and 4 and a tap at 6 count two separators, giving
		// index 4; a tap at 3 counts one, giving 2. The loop stops at the first separator not
		// below the tap, so it relies on the separator list being ascending.
		final ArrayList<Integer> mSeparate = util.getSepartedList();
		int seperators = 0;
		for (int i = 0; i < mSeparate.size()
				&& mSeparate.get(i) < clickedposition; i++) {
			seperators++;
		}
		return clickedposition - seperators;
	}

	/**
	 * Each sort mode gets its own dialog: song and artist rows share the song options, album rows
	 * show album details, playlist rows show add or delete.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final int mode = util.getSortingMode();
		switch (mode) {
		case TuneQUtil.SONGNAME:
			showOptionsDialog(position);
			break;
		case TuneQUtil.ARTIST:
			showOptionsDialog(position);
			break;
		case TuneQUtil.ALBUM:
			showAlbumdetails(position);
			break;
		case TuneQUtil.PLAYLIST:
			ShowDialogForPlaylistOptions(position);
			break;
		default:
			break;
		}
		// Returning true marks the long press as consumed, so onItemClick is not also called for
		// it.
		return true;
	}

	private void ShowDialogForPlaylistOptions(final int id) {
		CharSequence[] str = { "Add", "Delete" };
		AlertDialog.Builder alert1_builder = new AlertDialog.Builder(this);
		alert1_builder.setTitle("Playlist Options");
		alert1_builder.setItems(str, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int pos) {

				// Add creates an empty playlist (null path), with flag set so the list is
				// refreshed after saving; Delete maps the row position to its database id.
				if (pos == 0) {
					flag = true;
					createPlayList(null);
				} else if (pos == 1) {
					deletePlaylist(playlist_id.get(id));
				}

			}
		});
		AlertDialog dialog = alert1_builder.create();
		dialog.show();
	}

	private void showOptionsDialog(final int position) {

		// The title and path are read now, when the dialog is built, and the inner handlers
		// capture songPath.
		final ArrayList<SongDetails> tempObj = util.getSortedList();
		final int clickedPosition = getSongPosition(position);
		String SongName = tempObj.get(clickedPosition).getSongName();
		final String songPath = tempObj.get(clickedPosition).getSongpathlist();
		CharSequence[] items = { "Play", "Add to playlist" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(SongName);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				switch (pos) {
				case 0:
					try {
						final int clickedPosition = getSongPosition(position);
						final ArrayList<SongDetails> tempObj = util
								.getSortedList();
						if (tempObj.size() > 0) {
							AudioPlayer.mPlaybackManager.ReInitPlayer(
									songIndexes, clickedPosition);
						}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						// Column 0 of playlist is read as the id and column 1 as the name, so the
						// dialog can both show names and pass ids.
						SQLiteDatabase db = openHelper.getReadableDatabase();
						Cursor cursor = db.query("playlist", null, null, null,
								null, null, null);
						int rows = cursor.getCount();
						final String[] add_to_playlist;
						final int[] ids;
						// Slot 0 is always New with id -1. Example: two stored playlists give
						// names New, first, second and ids -1, id1, id2, so the tapped index picks
						// both the name and id.
						if (rows == 0) {
							add_to_playlist = new String[] { "New" };
							ids = new int[] { -1 };
						} else {
							cursor.moveToFirst();
							add_to_playlist = new String[rows + 1];
							ids = new int[rows + 1];
							add_to_playlist[0] = "New";
							ids[0] = -1;
							for (int i = 1; i <= rows; i++) {
								add_to_playlist[i] = cursor.getString(1);
								ids[i] = Integer.parseInt(cursor.getString(0));
								Log.e("Playlistids:" + i, "" + ids[i]);
								if (i <= rows)
									cursor.moveToNext();
							}
						}
						if (!cursor.isClosed()) {
							cursor.close();
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MusicLibrary.this);
						builder.setTitle("Add to playlist");
						builder.setItems(add_to_playlist,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											flag = false;
											// createPlayList only shows its dialog and returns, so
											// song_add_new_playlist is already true by the time
											// Save can be tapped; flag false leaves the current
											// list unrefreshed.
											createPlayList(songPath);
											song_add_new_playlist = true;
										} else {
											songAddToPlaylist(
													add_to_playlist[which],
													ids[which], songPath);
										}
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Looks up the album of the pressed row in the MediaStore albums table and shows its song
	 * count and earliest year.
	 */
	private void showAlbumdetails(final int position) {
		int clickedpoistion = getSongPosition(position);
		final ArrayList<SongDetails> tempObj = util.getSortedList();
		String Albumname = tempObj.get(clickedpoistion).getAlbumName();
		String Message = "Album Name: " + Albumname;
		String[] projection = new String[] { "numsongs", "minyear" };
		// MediaStore.Audio.Media.ALBUM is the album column name, which the albums table also has,
		// so the query matches rows by album name.
		String selection = MediaStore.Audio.Media.ALBUM;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Album Details");
		try {
			Cursor c = getContentResolver()
					.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
							projection, selection + " =?",
							new String[] { Albumname }, null);
			// Only the first match is used; with no match, or if the query throws, the message
			// holds only the album name.
			if (c.moveToFirst()) {
				Message += "\n";
				Message += "Songs In Album: " + c.getString(0);
				Message += "\n";
				String str = c.getString(1);
				if (str != null) {
					Message += "Release Year:" + c.getString(1);
				} else {
					Message += "Release Year: Un Known";
				}
			}
			c.close();
		} catch (Exception e) {
			System.out.println("Error Message" + e.getMessage());
		}
		builder.setMessage(Message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Builds a dialog from the playlist_popup layout with its own Save and Cancel buttons; path is
	 * the song to add afterwards, or null for an empty playlist.
	 */
	private void createPlayList(final String path) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("Enter Playlist Name:");
		View v = inflater.inflate(R.layout.playlist_popup, null);
		final EditText txt = (EditText) v.findViewById(R.id.playlistname);
		Button save = (Button) v.findViewById(R.id.save);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		b.setView(v);
		final AlertDialog dialog = b.create();
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A blank or whitespace-only name is refused with a toast and the dialog stays
				// open.
				String str = txt.getText().toString().trim();
				if (!str.equals("")) {
					savePlaylist(txt.getText().toString().trim());
					// Only the add-to-playlist path has both a song path and the flag set. The new
					// playlist's id is taken from the last row of the name entered.
					if (song_add_new_playlist == true && path != null) {
						try {
							SQLiteDatabase db = openHelper
									.getReadableDatabase();
							Cursor cursor = db.rawQuery(
									"select _id from playlist where playlist_name=?", new String[] { str });
							if (cursor.moveToLast()) {
								songAddToPlaylist(str,
										Integer.parseInt(cursor.getString(0)),
										path);
							}
							song_add_new_playlist = false;
							if (!cursor.isClosed())
								cursor.close();
						} catch (Exception e) {
							Log.e("Errr", e.getMessage());
						}
						openHelper.close();
					}
					// Set only by the playlist Add option, so the playlist view is redrawn with
					// the new row.
					if (flag == true) {
						RetrievePlaylists();
					}
					dialog.dismiss();
				} else {
					HelperClass.showToast(MusicLibrary.this,
							"Enter playlist name..");
				}
			}
		});
		dialog.show();
	}

	/**
	 * pid is a list row, turned into a database id through playlist_id before querying stored song
	 * paths.
	 */
	private void RetrieveSongsInPlaylist(final int pid) {
		ArrayList<Integer> tempObj = new ArrayList<Integer>();
		ArrayList<Integer> playlistIndex = new ArrayList<Integer>();
		ArrayList<String> sendpathlist = new ArrayList<String>();
		try {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					"select songs_path from songs_of_playlist where playlist_id=?",
					new String[] { String.valueOf(playlist_id.get(pid)) });
			if (cursor.moveToFirst()) {
				do {
					sendpathlist.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
			int i = 0;
			// Songs are collected in OriginalListObj order, not in the order they were stored.
			// Example: stored paths b, a over an original list a, b, c give the indexes of a then
			// b; a path stored twice adds its song twice.
			for (SongDetails obj : AudioPlayer.OriginalListObj) {
				for (String str : sendpathlist) {
					if (obj.getSongpathlist().equals(str)) {
						playlistIndex.add(i);
						tempObj.add(obj.getSongIndex());
					}
				}
				i++;
			}
		} catch (Exception e) {
			Log.i(getClass().getSimpleName(), e.getMessage() + "");
		}
		for (int index : playlistIndex) {
			Log.v(MusicLibrary.class.getSimpleName(), index + "");
		}

		// When no stored path matches a known song, playback is left alone and the activity stays
		// open.
		if (tempObj.size() > 0) {
			try {
				AudioPlayer.stopPlayBack();
				AudioPlayer.mPlaybackManager.ReInitPlayer(tempObj, 0);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			openHelper.close();
		}
	}

	/**
	 * Inserts one path into songs_of_playlist under the given playlist id; name is not used in the
	 * row.
	 */
	private void songAddToPlaylist(String name, int _id, String path) {
		try {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			ContentValues con = new ContentValues();
			con.put("playlist_id", _id);
			con.put("songs_path", path);
			int check = (int) db.insert("songs_of_playlist", null, con);
			// insert returns the new row id, or -1 on failure, so the toast appears only on
			// success.
			if (check > 0) {
				HelperClass.showToast(this, "1 song is added to playlist");
			}
			openHelper.close();
		} catch (Exception e) {
			Log.e("SongAddTo Playlist", e.getMessage());
		}
	}

	private void savePlaylist(String name) {
		try {
			Date d = new Date();
			// Date's getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900;
			// the text is day-month-year.
			String date = String.valueOf(d.getDate()) + "-"
					+ (d.getMonth() + 1) + "-" + (d.getYear() + 1900);
			SQLiteDatabase db = openHelper.getWritableDatabase();
			ContentValues con = new ContentValues();
			con.put("playlist_name", name);
			con.put("date_of_creation", date);
			// SQLite table names are case-insensitive, so this is the same table the other queries
			// read as playlist. Any failed insert shows the already-existed message.
			int chec = (int) db.insert("PLAYLIST", null, con);
			if (chec > 0) {
				HelperClass.showToast(this, "Playlist is Created");
			} else {
				HelperClass.showToast(this, "Playlist is already Existed!");
			}
			openHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation, then deletes the playlist row by its database id; Cancel just closes
	 * the dialog.
	 */
	private void deletePlaylist(final int PID) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Are you sure to delete playlist");
		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							SQLiteDatabase db = openHelper.getWritableDatabase();
							db.delete("playlist", "_id=?",
									new String[] { String.valueOf(PID) });
						} catch (Exception e) {
							e.printStackTrace();
						}
						openHelper.close();
						// The list is reloaded even if the delete threw, so the rows always show
						// what the table currently holds.
						RetrievePlaylists();
					}
				});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}

	/**
	 * Refills the four parallel lists from the playlist table and shows them through a
	 * SimpleAdapter, one row per playlist in cursor order.
	 */
	public void RetrievePlaylists() {
		// Cleared first so indexes stay aligned with the new rows; a stale entry would make row
		// clicks pick the wrong playlist.
		if (!playlist_name.isEmpty()) {
			playlist_name.clear();
		}
		if (!date_of_creation.isEmpty()) {
			date_of_creation.clear();
		}
		if (!No_of_songs.isEmpty()) {
			No_of_songs.clear();
		}
		if (!playlist_id.isEmpty()) {
			playlist_id.clear();
		}
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor c, cursor = db.query("playlist", null, null, null, null, null,
				null);
		int i, count = cursor.getCount();
		try {
			if (count > 0) {
				if (cursor.moveToFirst()) {
					for (i = 0; i < count; i++) {
						playlist_id.add(cursor.getInt(0));
						playlist_name.add(cursor.getString(1));
						date_of_creation.add("Date Of Creation: "
								+ cursor.getString(2));
						// One count query per playlist; its row count becomes the song count, with
						// 0 when no rows match.
						c = db.query("songs_of_playlist", null, "playlist_id=?",
								new String[] { String.valueOf(cursor
										.getString(0)) }, null, null, null);
						if (c.getCount() > 0) {
							No_of_songs.add("No.Of Songs: " + c.getCount());
						} else {
							No_of_songs.add("No.Of Songs: " + 0);
						}
						if (!c.isClosed()) {
							c.close();
						}
						cursor.moveToNext();
					}
				}
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
			openHelper.close();
		} catch (Exception e) {
			Log.e("retrievePlaylists()", e.getMessage());
		}
		// Each map key fills the view id at the same position in to: name as header, date as
		// title, song count as subtitle.
		String[] from = { "header", "title", "subtitle" };
		int[] to = { R.id.header, R.id.title, R.id.subtitle };

		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
		for (i = 0; i < playlist_name.size(); ++i) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("header", playlist_name.get(i));
			map.put("title", "" + date_of_creation.get(i));
			map.put("subtitle", "" + No_of_songs.get(i));
			fillMaps.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, fillMaps,
				R.layout.newlistitem, from, to);
		// Replacing the adapter drops the song view, so row positions now index the playlist lists
		// until a song view is chosen again.
		linear.setAdapter(null);
		linear.setAdapter(adapter);
	}
}
