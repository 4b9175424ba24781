/*
 * Tests CommonDataSource against a Robolectric database; the source is opened before and closed
 * after each test. Playlists are saved, filled, listed and deleted, and song details are written
 * and cleared. Row counts are read through a separate SongsInPlaylist helper, so they show what
 * reached the tables rather than what the source returns.
 */
package com.renmetra.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;

import com.renmetra.musiclibrary.TuneQPlaylist;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDataSourceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final CommonDataSource data = new CommonDataSource(context);

	@Before
	public void setUp() {
		data.open();
	}

	@After
	public void tearDown() {
		data.close();
	}

	/** Rows of a table, read through the helper the library screen opens. */
	private long rows(String table) {
		return DatabaseUtils.queryNumEntries(new SongsInPlaylist(context).getReadableDatabase(), table);
	}

	@Test
	public void playlistsAreSavedFilledListedAndDeleted() {
		// savePlaylist returns the new playlist's id: 1 for the first playlist, 2 for the second.
		assertEquals(1, data.savePlaylist("Road"));
		int night = data.savePlaylist("Night");
		assertEquals(2, night);
		data.songAddToPlaylist("Night", night, "/music/a.wav");
		data.songAddToPlaylist("Night", night, "/music/b.wav");
		assertEquals(2, rows("songs_of_playlist"));

		List<TuneQPlaylist> all = data.getAllPlaylistData();
		assertEquals(2, all.size());
		assertEquals("Road", all.get(0).getPlaylistName());
		// Song counts and creation dates come back as display strings, the date in d-M-yyyy form.
		assertEquals("No.Of Songs: 0", all.get(0).getNumOfSongs());
		assertEquals(night, all.get(1).getPlaylistId());
		assertEquals("No.Of Songs: 2", all.get(1).getNumOfSongs());
		assertEquals("Date Of Creation: " + new SimpleDateFormat("d-M-yyyy").format(new Date()),
				all.get(1).getDateOfCreation());

		// Deleting id 1 removes Road and leaves only Night.
		data.deletePlaylist(1);
		all = data.getAllPlaylistData();
		assertEquals(1, all.size());
		assertEquals("Night", all.get(0).getPlaylistName());
	}

	@Test
	public void songDetailsAreWrittenAndCleared() {
		data.insertData("/music/a.wav", "a.wav", "Blue", "noimage", "Alpha", "Ann", "0.03");
		data.insertData("/music/b.wav", "b.wav", "Blue", "noimage", "Beta", "Ben", "0.05");
		assertEquals(2, rows("songdetails"));
		// delete with no arguments empties the songdetails table.
		data.delete();
		assertEquals(0, rows("songdetails"));
	}
}
