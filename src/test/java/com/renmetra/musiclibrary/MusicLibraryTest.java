/*
 * Tests the music library screen that opens from the player's bottom bar. The tests cover the
 * views chosen from its popup, sorting under letter headers, and tapping and long-pressing rows to
 * play songs, build playlists and show album details. They also cover leaving for other screens.
 * The five songs mix upper and lower case, a digit and an accented first letter, and two have no
 * year, so sorting, the Others header and unknown years are all exercised. back() resumes the
 * player and reads the title it now shows.
 */
package com.renmetra.musiclibrary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.Songs;
import com.renmetra.Start;
import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.audioplayer.PlayTestTone;
import com.renmetra.database.CommonDataSource;
import com.renmetra.main.MainActivity;
import com.renmetra.visualizer.VisualizerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<AudioPlayer> player;
	private File dir;

	@Before
	public void setUp() throws Exception {
		// Removing the stored view choice makes the library open in its Album view and keeps one
		// test's choice from reaching the next.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.remove("playlist_header_selection").commit();
		dir = tmp.getRoot();
		Songs.write(dir, "a.wav", 1500, "Zebra Song", "Mia", "Blue Sky", "2001");
		Songs.write(dir, "b.wav", 1500, "apple Tune", "Zed", "Red Road", null);
		Songs.write(dir, "c.wav", 1500, "9 Lives", "Ann", "blue Moon", "1999");
		Songs.write(dir, "d.wav", 1500, "Avenue", "bob", "Red Road", null);
		Songs.write(dir, "e.wav", 1500, "Élan", "Ann", "Blue Sky", "1998");
		player = Start.launch(dir);
	}

	private MusicLibrary open() {
		player.get().findViewById(R.id.btn_music_library).performClick();
		player.pause();
		MusicLibrary lib = Start.next(MusicLibrary.class).get();
		// Idling lets the library fill its list before rows are read.
		shadowOf(getMainLooper()).idle();
		return lib;
	}

	/** Back on the player after the library closed: the title it shows. */
	private String back(MusicLibrary lib) {
		assertTrue(lib.isFinishing());
		player.resume();
		return title();
	}

	private String title() {
		return text(player.get().getWindow().getDecorView(), R.id.selectedfile);
	}

	private static ListView list(MusicLibrary lib) {
		return (ListView) lib.findViewById(R.id.songs_listview);
	}

	private static View row(MusicLibrary lib, int pos) {
		ListView list = list(lib);
		// Visible rows are children offset by the first visible position; other rows are built by
		// the adapter, so rows off the screen can still be read.
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(pos, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> rows(MusicLibrary lib) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list(lib).getAdapter().getCount(); i++)
			out.add(text(row(lib, i), R.id.header));
		return out;
	}

	private static void tap(MusicLibrary lib, int pos) {
		list(lib).performItemClick(row(lib, pos), pos, pos);
	}

	private static AlertDialog longPress(MusicLibrary lib, int pos) {
		ListView list = list(lib);
		// Calls the long-click listener directly and returns the dialog it shows.
		list.getOnItemLongClickListener().onItemLongClick(list, row(lib, pos), pos, pos);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void choose(MusicLibrary lib, int which) {
		lib.findViewById(R.id.btn_popup).performClick();
		// Popup item indexes used here: 0 is Artists, 1 Songs, 3 Playlist; Album shows before any
		// choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(getMainLooper()).idle();
	}

	private static int image(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static void name(String name) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.playlistname)).setText(name);
		d.findViewById(R.id.save).performClick();
	}

	@Test
	public void opensInLastChosenViewAlbumFirst() {
		MusicLibrary lib = open();
		assertEquals("Album", text(lib.getWindow().getDecorView(), R.id.songs_header));
		assertEquals(R.drawable.btn_album, image(lib.findViewById(R.id.btn_popup)));
		assertEquals(R.drawable.music_library_h, image(lib.findViewById(R.id.btn_music_library)));
		choose(lib, 0);
		assertEquals("Artists", text(lib.getWindow().getDecorView(), R.id.songs_header));
		assertEquals(R.drawable.btn_artist, image(lib.findViewById(R.id.btn_popup)));
		choose(lib, 3);
		assertEquals("Playlist", text(lib.getWindow().getDecorView(), R.id.songs_header));
		assertEquals(R.drawable.btn_playlist, image(lib.findViewById(R.id.btn_popup)));
		choose(lib, 1);
		assertEquals(R.drawable.btn_song, image(lib.findViewById(R.id.btn_popup)));
		lib.findViewById(R.id.btn_music).performClick();
		back(lib);

		lib = open();
		// The Songs choice made before leaving is kept, so reopening starts in it.
		assertEquals("Songs", text(lib.getWindow().getDecorView(), R.id.songs_header));
		assertEquals("Others", rows(lib).get(0));
	}

	@Test
	public void listsAreSortedUnderLetterHeadersWithOthers() {
		MusicLibrary lib = open();
		// Album view: headers by first letter with case ignored, so "blue Moon" sorts before "Blue
		// Sky".
		assertEquals(Arrays.asList("B", "blue Moon", "Blue Sky", "Blue Sky", "R", "Red Road", "Red Road"), rows(lib));
		choose(lib, 0);
		assertEquals(Arrays.asList("A", "Ann", "Ann", "B", "bob", "M", "Mia", "Z", "Zed"), rows(lib));
		choose(lib, 1);
		// Titles starting with a digit or an accented letter fall under Others, which comes first.
		assertEquals(Arrays.asList("Others", "9 Lives", "Élan", "A", "apple Tune", "Avenue", "Z", "Zebra Song"),
				rows(lib));
		// In a song row the title view holds the album; for Élan at position 2 that is Blue Sky.
		assertEquals("Blue Sky", text(row(lib, 2), R.id.title));
	}

	@Test
	public void tappingSongPlaysListInItsOrderFromThatSong() {
		MusicLibrary lib = open();
		choose(lib, 1);
		// Position 5 is Avenue; next then plays Zebra Song and wraps past the headers to 9 Lives,
		// so the queue is the list's songs in list order.
		tap(lib, 5);
		assertEquals("Avenue", back(lib));
		assertTrue(AudioPlayer.player.isPlaying());
		player.get().findViewById(R.id.next).performClick();
		assertEquals("Zebra Song", title());
		player.get().findViewById(R.id.next).performClick();
		assertEquals("9 Lives", title());
	}

	@Test
	public void longPressPlayPlaysFromThatSong() {
		MusicLibrary lib = open();
		choose(lib, 0);
		// Artist position 4 is bob, whose song is d.wav; the options dialog takes the file name as
		// its title.
		AlertDialog options = longPress(lib, 4);
		assertEquals("d.wav", "" + shadowOf(options).getTitle());
		// Item 0 plays; the queue follows artist order, so Zebra Song (Mia) comes after Avenue
		// (bob).
		shadowOf(options).clickOnItem(0);
		assertEquals("Avenue", back(lib));
		player.get().findViewById(R.id.next).performClick();
		assertEquals("Zebra Song", title());
	}

	@Test
	public void longPressAddsSongToNewAndExistingPlaylists() {
		MusicLibrary lib = open();
		choose(lib, 1);
		// Songs position 4 is apple Tune, and option 1 adds it to a playlist; before any playlist
		// exists, the picker holds only the entry that asks for a new name.
		shadowOf(longPress(lib, 4)).clickOnItem(1);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, pick.getListView().getCount());
		shadowOf(pick).clickOnItem(0);
		// A name of only spaces is refused with a toast, and the name dialog stays open.
		name("  ");
		assertEquals("Enter playlist name..", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		name("Road");
		assertTrue(ShadowToast.showedToast("Playlist is Created"));
		assertEquals("1 song is added to playlist", ShadowToast.getTextOfLatestToast());
		assertEquals("Others", rows(lib).get(0));

		shadowOf(longPress(lib, 5)).clickOnItem(1);
		pick = ShadowAlertDialog.getLatestAlertDialog();
		// Existing playlists follow that first entry, so Road is item 1.
		assertEquals("Road", pick.getListView().getAdapter().getItem(1));
		shadowOf(pick).clickOnItem(1);
		assertEquals("1 song is added to playlist", ShadowToast.getTextOfLatestToast());

		choose(lib, 3);
		assertEquals(Arrays.asList("Road"), rows(lib));
		assertEquals("No.Of Songs: 2", text(row(lib, 0), R.id.subtitle));
	}

	@Test
	public void albumLongPressShowsItsDetails() {
		MusicLibrary lib = open();
		// Album rows 2 and 5 are Blue Sky and Red Road; Blue Sky's years 2001 and 1998 show as
		// 1998, and Red Road's two missing years show as Un Known.
		AlertDialog details = longPress(lib, 2);
		assertEquals("Album Name: Blue Sky\nSongs In Album: 2\nRelease Year:1998",
				"" + shadowOf(details).getMessage());
		details = longPress(lib, 5);
		assertEquals("Album Name: Red Road\nSongs In Album: 2\nRelease Year: Un Known",
				"" + shadowOf(details).getMessage());
	}

	@Test
	public void playlistRowsShowDetailsAndTapPlaysFromFirstSong() {
		CommonDataSource data = new CommonDataSource(RuntimeEnvironment.getApplication());
		data.open();
		data.savePlaylist("One");
		data.savePlaylist("Two");
		int three = data.savePlaylist("Three");
		data.songAddToPlaylist("Three", three, new File(dir, "b.wav").getPath());
		data.songAddToPlaylist("Three", three, new File(dir, "d.wav").getPath());
		data.close();

		MusicLibrary lib = open();
		choose(lib, 3);
		assertEquals(Arrays.asList("One", "Two", "Three"), rows(lib));
		assertTrue(text(row(lib, 2), R.id.title).matches("Date Of Creation: \\d+-\\d+-\\d{4}"));
		assertEquals("No.Of Songs: 2", text(row(lib, 2), R.id.subtitle));
		tap(lib, 2);
		// The tap plays the playlist from its first saved song, b.wav, and next goes to d.wav, in
		// the order the songs were added.
		assertEquals("apple Tune", back(lib));
		assertTrue(AudioPlayer.player.isPlaying());
		player.get().findViewById(R.id.next).performClick();
		assertEquals("Avenue", title());
	}

	@Test
	public void playlistLongPressAddsAndDeletes() {
		MusicLibrary lib = open();
		choose(lib, 1);
		// Songs position 1 is 9 Lives, which goes into a new playlist named First.
		shadowOf(longPress(lib, 1)).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		name("First");
		choose(lib, 3);

		// In the playlist view, long-press item 0 creates a new playlist and item 1 deletes the
		// row after a confirming dialog.
		shadowOf(longPress(lib, 0)).clickOnItem(0);
		name("Second");
		assertEquals("Playlist is Created", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("First", "Second"), rows(lib));

		shadowOf(longPress(lib, 0)).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("Second"), rows(lib));

		// Adding a song afterwards leaves the song list on screen.
		choose(lib, 1);
		shadowOf(longPress(lib, 1)).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		name("Third");
		assertEquals("Others", rows(lib).get(0));
	}

	@Test
	public void adapterOfNamesListsThemUnderTheirHeaders() {
		MusicLibrary lib = open();
		// The names are given with header position 0, so "A" shows as a header and "Avenue" as a
		// row.
		list(lib).setAdapter(new SongsAdapter(lib, new ArrayList<String>(Arrays.asList("A", "Avenue")),
				new ArrayList<Integer>(Arrays.asList(0))));
		assertEquals(Arrays.asList("A", "Avenue"), rows(lib));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void bottomBarOpensOtherScreens() {
		int[] buttons = { R.id.equalizer, R.id.btn_visualizer, R.id.thirty_hz };
		Class[] screens = { MainActivity.EQUALIZER_SCREEN, VisualizerActivity.class, PlayTestTone.class };
		// Each button finishes the library and starts its screen; the player is resumed before the
		// library is opened again.
		for (int i = 0; i < buttons.length; i++) {
			MusicLibrary lib = open();
			lib.findViewById(buttons[i]).performClick();
			assertTrue(lib.isFinishing());
			Start.next(screens[i]);
			player.resume();
		}
		MusicLibrary lib = open();
		lib.findViewById(R.id.btn_music).performClick();
		// The music button only returns, and the player still shows Zebra Song from a.wav, the
		// song it started on.
		assertEquals("Zebra Song", back(lib));
	}
}
