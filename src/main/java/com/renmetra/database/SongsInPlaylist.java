/*
 * Defines the "musiclist" SQLite database at version 1 with three tables: songdetails keyed by a
 * required path, PLAYLIST with an autoincrement _id plus name and creation date, and
 * songs_of_playlist linking a playlist_id to a song path. onCreate passes each table name to
 * createTable, which matches it and runs CREATE TABLE IF NOT EXISTS, so rerunning it leaves
 * existing tables as they are.
 */
package com.renmetra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SongsInPlaylist extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "musiclist";
	private static final int VERSION = 1;
	private static final String SONGDETAILS = "songdetails";
	public static final String TABLE_NAME_PLAYLIST = "PLAYLIST";
	private static final String PLAYLIST = "playlist";
	public static final String PLAYLIST_NAME = "playlist_name";
	public static final String SONGS_PATH="songs_path";

	public SongsInPlaylist(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, DATABASE_NAME, SONGDETAILS);
		createTable(db, DATABASE_NAME, PLAYLIST);
		createTable(db, DATABASE_NAME, "songs_of_playlist");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/*
	 * creating table namely
	 * 
	 * songdetails,playlist,songs_of_playlist
	 */

	public void createTable(SQLiteDatabase db, String DbName, String TableName) {

		try {

			// A name matching none of the three branches creates nothing, and SQL errors are only
			// logged at debug level.
			if (TableName.equals(SONGDETAILS)) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TableName 
						+ " (path NOT NULL , " + "displayname TEXT, "
						+ "album TEXT, " + "album_url TEXT,"
						+ "songtitle TEXT, " + "artist TEXT, "
						+ "duration DOUBLE)");
			} else if (TableName.equals(PLAYLIST)) {
				db.execSQL("CREATE TABLE IF NOT EXISTS  " + TABLE_NAME_PLAYLIST
						+ " (_id integer primary key autoincrement,"+PLAYLIST_NAME+" TEXT  NOT NULL ,"+"date_of_creation"+" TEXT NOT NULL )");
				
			} 
			else if(TableName.equals("songs_of_playlist")){
				db.execSQL("CREATE TABLE IF NOT EXISTS  " + TableName
						+ " (_id integer primary key autoincrement,"+"playlist_id"+" integer ,"+SONGS_PATH+" TEXT NOT NULL)");
				
			}

		} catch (Exception e) {
			Log.d("Creating Table:", e.getMessage());
		}
	}

}
