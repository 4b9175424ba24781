/*
 * Reads and writes the song and playlist tables of the SQLite database defined by SongsInPlaylist.
 * open() takes a writable database and reruns the helper's table creation; insertData, delete and
 * deletePlaylist use that stored handle, so they depend on open() having run first.
 * getAllPlaylistData, savePlaylist and songAddToPlaylist fetch their own handle from the helper
 * and overwrite the stored one. close() closes the helper.
 */
package com.renmetra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renmetra.musiclibrary.TuneQPlaylist;

import java.util.ArrayList;
import java.util.Date;

public class CommonDataSource {
	private SQLiteDatabase database;
	private SongsInPlaylist dbHelper;
	private static final String SONGDETAILS = "songdetails";
	private static final String PLAYLIST ="playlist";

	public CommonDataSource(Context context) {
		dbHelper = new SongsInPlaylist(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		// onCreate only runs CREATE TABLE IF NOT EXISTS, so calling it on every open adds missing
		// tables and leaves existing rows untouched.
		dbHelper.onCreate(database);
	}

	public void close() {
		dbHelper.close();
	}

	/*
	 * Inserting song detail in database.
	 */
	public void insertData(String path, String DisplayName, String album_name,
			String album_url, String Title, String artist_name,
			String durationInMin) {

		ContentValues con = new ContentValues();
		con.put("path", path);
		con.put("displayname", DisplayName);
		con.put("album", album_name);
		con.put("album_url", album_url);
		con.put("songtitle", Title);
		con.put("artist", artist_name);
		// The duration goes in as text into a column declared DOUBLE, where SQLite's REAL affinity
		// converts numeric-looking text to a number.
		con.put("duration", durationInMin);

		if (database != null)
			database.insert(SONGDETAILS, null, con);
	}

	/*
	 * Deleting the all record from Table
	 */

	public void delete() {
		try {

			if (database != null)
				database.delete(SONGDETAILS, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void deletePlaylist(int PID) {
		database.delete(PLAYLIST, "_id=?",
				new String[] { String.valueOf(PID) });

	}

	/**
	 * @description to show all playlist in music app
	 * @return list of playlist
	 */
	public ArrayList<TuneQPlaylist> getAllPlaylistData() {
		// temp stays null when the playlist table has no rows, so callers get null rather than an
		// empty list; an exception inside the loop is only printed, and the rows added so far are
		// returned.
		ArrayList<TuneQPlaylist> temp=null;
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(PLAYLIST, null, null, null, null, null, null);
		
		try {
			if (cursor.moveToFirst()) {
				temp=new ArrayList<TuneQPlaylist>();
				do {
					TuneQPlaylist p = new TuneQPlaylist();
					// With a null projection, columns come back in declaration order: 0 is _id, 1
					// is playlist_name, 2 is date_of_creation.
					p.setPlaylistId(cursor.getInt(0));
					p.setPlaylistName(cursor.getString(1));
					p.setDateOfCreation("Date Of Creation: "+cursor.getString(2));
					// One extra query per playlist counts its rows in songs_of_playlist; for
					// example, three rows with playlist_id 5 give "No.Of Songs: 3".
					Cursor c = database.query("songs_of_playlist", null, "playlist_id=?", new String[]{String.valueOf(cursor.getString(0))}, null, null, null);
					if(c.getCount()>0)
						p.setNumOfSongs("No.Of Songs: "+c.getCount());
					else
						p.setNumOfSongs("No.Of Songs: 0");
						
					if(!c.isClosed())
						c.close();
					temp.add(p);
				} while (cursor.moveToNext());
			}

			if(!cursor.isClosed())

				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}


		
		return temp;
	}

	/**
	 * @description Save playlist information into database under table
	 *              PLAYLIST(_id,playlist_name,date_of_creation) and also
	 *              return the _id of the last playlist record of that name
	 * @return unique id of the playlist record in database
	 */
	public int savePlaylist(String playlistName) {
		String date = null;
		try {
			Date d = new Date();
			// Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900;
			// the result is day-month-year with no zero padding.
			date = new StringBuilder(String.valueOf(d.getDate())).append("-").append(d.getMonth() + 1)
					.append("-").append(d.getYear() + 1900).toString();
			database = dbHelper.getWritableDatabase();
			ContentValues con = new ContentValues();
			con.put("playlist_name", playlistName);
			con.put("date_of_creation", date);
			// The insert targets "PLAYLIST" while the lookup below reads "playlist"; SQLite table
			// names ignore case, so both refer to the same table.
			database.insert(SongsInPlaylist.TABLE_NAME_PLAYLIST, null, con);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the _id of the last row of that name, or -1 when there is none.
		Cursor cursor=database.rawQuery("select _id from playlist where playlist_name=?",new String[]{playlistName});
		// The query has no ORDER BY, so "last" means whichever matching row SQLite returns last,
		// and -1 remains when no row matches.
		int id = -1;
		if(cursor.moveToLast())
		id = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return id;
	}

	/**
	 * @description Add song of playlist into songs_of_playlist(_id,playlist_id,songs_path)
	 *              in musiclist database
	 */

	public void songAddToPlaylist(String playlistName, int _id, String path) {
		try {

			database = dbHelper.getWritableDatabase();
			ContentValues con = new ContentValues();
			con.put("playlist_id", _id);
			con.put("songs_path", path);
			database.insert("songs_of_playlist", null, con);
		} catch (Exception e) {
			// Failures are logged and not rethrown, so the caller can't tell whether the row was
			// added.
			Log.e("SongAddTo Playlist",e.getMessage());
		}

		
	}

}
