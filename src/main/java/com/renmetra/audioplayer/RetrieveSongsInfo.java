/*
 * Loads song details from the media store's external audio table on a background thread while a
 * non-cancelable progress dialog counts rows. Each cursor row becomes one SongDetails with its
 * album art URI, metadata, path and duration in minutes. When the scan ends, onPostExecute closes
 * the dialog and passes the collected list to the listener on the UI thread.
 */
package com.renmetra.audioplayer;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Retrieves song details from the media store in background
 * */
public class RetrieveSongsInfo extends AsyncTask<Void, Integer, Void> {

	private ProgressDialog dialog;
	private retrieveSongsInterface listener ;
	private Context mContext;
	/**
	 * Starts true and becomes false when the cursor is null, has no rows, or the scan throws.
	 */
	private boolean SongsAvailable = true;
	Bitmap bmp;
	/**
	 * Filled during doInBackground and handed to the listener in onPostExecute; it is cleared
	 * before the first row of a scan is added.
	 */
	private ArrayList<SongDetails> temp = new ArrayList<SongDetails>();
	

	public RetrieveSongsInfo(Context context) {
		mContext = context;
	}
	
	public void setDataLaodingInterface(retrieveSongsInterface listener) {
		this.listener = listener ;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(mContext);
		dialog.setMessage("Songs are loading... ");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A placeholder maximum until the cursor's row count is known.
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		String sdCardState = Environment.getExternalStorageState();

		/*
		 * It does not fetch data if sd-card is shared with other device or
		 * android phone is sharing sd-card
		 */
		if (sdCardState.equals(Environment.MEDIA_UNMOUNTED)
				|| sdCardState.equals(Environment.MEDIA_SHARED)) {
			Log.e("do in bg..", "media mounted");

			if (dialog.isShowing())
				dialog.dismiss();

		} else {
			// Any exception ends the scan; songs read so far are still delivered. A song without a
			// readable duration counts as 0 min.
			Cursor cursor = null;
			try {
				cursor = mContext.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						null, null, null);

				if (cursor != null) {
					// The maximum becomes the row count and publishProgress(i) follows each row,
					// so with 40 rows the bar reads 10 of 40 after the tenth.
					dialog.setMax(cursor.getCount());
					/* index of the current song */
					int i = 0;

					if (cursor.moveToFirst()) {

						if (cursor.getCount() > 0)
							SongsAvailable = true;

						if (!temp.isEmpty())
							temp.clear();
						do {

							SongDetails mSongdetails = new SongDetails();

							int ALBUM_ID = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));

							// Stays "noimage" unless the albumart query for this ALBUM_ID returns
							// a row, in which case it becomes that artwork URI.
							String album_url = "noimage";

							Uri sArtworkUri = Uri
									.parse("content://media/external/audio/albumart");

							Uri uri = ContentUris
									.withAppendedId(sArtworkUri, ALBUM_ID);

							Cursor albumCursor = mContext.getContentResolver()
									.query(uri, null, null, null, null);

							if (albumCursor != null) {

								if (albumCursor.moveToFirst())
									album_url = uri.toString();
								albumCursor.close();
							}

							int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));

							String album_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));

							String artist_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));

							String DisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));

							String Title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));

							String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
							// Duration is in milliseconds that is converted into seconds by dividing 1000 and then
							// again to minute by dividing it with 60
							long durationInMs = 0;
							try {
								durationInMs = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)));
							} catch (NumberFormatException e) {
								// stays 0
							}
							// For example, 215000 ms gives 215 s, then 3.5833 min, which the next
							// line rounds up to two decimals as 3.59.
							double durationInMin = ((double) durationInMs / 1000.0) / 60.0;
							durationInMin = new BigDecimal(Double.toString(durationInMin)).setScale(2, BigDecimal.ROUND_UP).doubleValue();
							
						
							// Song indexes run 0, 1, 2 in cursor order, matching each item's
							// position in temp; PlaybackManager.setSongsList records these values
							// and uses each one as a position in its song list.
							mSongdetails.setSongIndex(i++);
							mSongdetails.setSongName(DisplayName);
							mSongdetails.setSongTitle(Title);
							mSongdetails.setAlbumUrl(album_url);
							mSongdetails.setAlbumName(album_name);
							mSongdetails.setArtist(artist_name);
							mSongdetails.setDuration(durationInMin);
							mSongdetails.setSongId(_id);
							mSongdetails.setSongpathlist(path);
							temp.add(mSongdetails);
							publishProgress(i);

						} while (cursor.moveToNext());
					} else
						SongsAvailable = false;
					cursor.close();
				} else
					SongsAvailable = false;

			} catch (Exception e) {
				SongsAvailable = false;
				if (cursor != null)
					cursor.close();
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void v) {
		try {
			// The listener is called even when nothing was found or the scan threw, receiving
			// whatever temp holds, which may be empty or partial.
			if (dialog.isShowing())
				dialog.dismiss();
			
			if(listener!=null)
				listener.dataLoadingFinished(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setSongsAvailable(boolean songsAvailable) {
		SongsAvailable = songsAvailable;
	}

	public boolean isSongsAvailable() {
		return SongsAvailable;
	}
	
	interface retrieveSongsInterface
	{
		public  void dataLoadingFinished(ArrayList<SongDetails>songs);
	}

}
