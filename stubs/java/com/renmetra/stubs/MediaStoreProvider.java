// Stands in for Android's media store (authority "media"): songs, album art and albums read from
// the WAV files under the folder named by the system property music.dir (default stubs/music).
package com.renmetra.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

	public static final String MUSIC_DIR_PROPERTY = "music.dir";
	public static final String DEFAULT_MUSIC_DIR = "stubs/music";

	private static final String TAG = "MediaStoreProvider";
	private static final String UNKNOWN = "<unknown>";
	private static final int MEDIA = 1;
	private static final int ALBUM_ART = 2;
	private static final int ALBUMS = 3;
	private static final String[] MEDIA_COLUMNS = { "_id", "album_id", "album", "artist",
			"_display_name", "title", "_data", "duration", "year" };
	private static final String[] ALBUM_ART_COLUMNS = { "_data" };
	private static final String[] ALBUMS_COLUMNS = { "_id", "album", "numsongs", "minyear" };
	private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

	private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	/** One scanned file. */
	private static final class Song {
		File file;
		WavInfo info;
		String title;
		String artist;
		String album;
		long albumId;
	}

	@Override
	public boolean onCreate() {
		matcher.addURI("media", "*/audio/media", MEDIA);
		matcher.addURI("media", "*/audio/albumart/#", ALBUM_ART);
		matcher.addURI("media", "*/audio/albums", ALBUMS);
		return true;
	}

	/** The music folder, as an absolute path. */
	public static File musicDir() {
		return new File(System.getProperty(MUSIC_DIR_PROPERTY, DEFAULT_MUSIC_DIR)).getAbsoluteFile();
	}

	/** All *.wav files under dir (recursively), sorted by path. */
	public static List<File> wavFiles(File dir) {
		List<File> found = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory())
					found.addAll(wavFiles(f));
				else if (f.getName().toLowerCase().endsWith(".wav"))
					found.add(f);
			}
		}
		found.sort(null);
		return found;
	}

	private static List<Song> scan() {
		List<Song> songs = new ArrayList<Song>();
		Map<String, Long> albumIds = new LinkedHashMap<String, Long>();
		for (File f : wavFiles(musicDir())) {
			Song s = new Song();
			s.file = f;
			try {
				s.info = WavInfo.read(f);
			} catch (IOException e) {
				Log.w(TAG, "skipping unreadable " + f + ": " + e.getMessage());
				continue;
			}
			String name = f.getName();
			s.title = s.info.title != null ? s.info.title : name.substring(0, name.lastIndexOf('.'));
			s.artist = s.info.artist != null ? s.info.artist : UNKNOWN;
			s.album = s.info.album != null ? s.info.album : UNKNOWN;
			albumIds.putIfAbsent(s.album, (long) albumIds.size() + 1);
			s.albumId = albumIds.get(s.album);
			songs.add(s);
		}
		return songs;
	}

	/** The first *.png / *.jpg / *.jpeg (by name) in the folder of one of the album's files. */
	private static File albumArt(List<Song> songs, long albumId) {
		for (Song s : songs) {
			if (s.albumId != albumId)
				continue;
			File[] files = s.file.getParentFile().listFiles();
			if (files == null)
				continue;
			Arrays.sort(files);
			for (File f : files) {
				String n = f.getName().toLowerCase();
				if (f.isFile() && (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")))
					return f;
			}
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Android's media store accepts a sort order; here any non-null sortOrder throws, and rows
		// always come in the path order of the WAV files.
		if (sortOrder != null)
			throw new IllegalArgumentException("sort order not supported: " + sortOrder);
		List<Song> songs = scan();
		List<Object[]> rows = new ArrayList<Object[]>();
		switch (matcher.match(uri)) {
		case MEDIA:
			for (int i = 0; i < songs.size(); i++) {
				Song s = songs.get(i);
				rows.add(new Object[] { i + 1, s.albumId, s.album, s.artist, s.file.getName(), s.title,
						s.file.getPath(), s.info.durationMs, s.info.year });
			}
			return cursor(MEDIA_COLUMNS, rows, projection, selection, selectionArgs);
		case ALBUM_ART:
			File art = albumArt(songs, Long.parseLong(uri.getLastPathSegment()));
			if (art != null)
				rows.add(new Object[] { art.getPath() });
			return cursor(ALBUM_ART_COLUMNS, rows, projection, selection, selectionArgs);
		case ALBUMS:
			for (Song s : songs) {
				if (s.albumId > rows.size())
					rows.add(new Object[] { s.albumId, s.album, 0, null });
				Object[] row = rows.get((int) s.albumId - 1);
				row[2] = (Integer) row[2] + 1;
				if (s.info.year != null && (row[3] == null || s.info.year < (Integer) row[3]))
					row[3] = s.info.year;
			}
			return cursor(ALBUMS_COLUMNS, rows, projection, selection, selectionArgs);
		default:
			throw new IllegalArgumentException("unknown uri " + uri);
		}
	}

	/** Rows kept by a "column =?" selection, with the projection's columns (all when null). */
	private static Cursor cursor(String[] columns, List<Object[]> rows, String[] projection,
			String selection, String[] selectionArgs) {
		List<String> names = Arrays.asList(columns);
		int filter = -1;
		if (selection != null) {
			// Android's media store takes an SQL selection; this one accepts only a single "column
			// = ?" with one argument, compared as text, and throws otherwise.
			Matcher m = SELECTION.matcher(selection);
			if (!m.matches() || !names.contains(m.group(1)) || selectionArgs == null
					|| selectionArgs.length != 1)
				throw new IllegalArgumentException("unsupported selection: " + selection);
			filter = names.indexOf(m.group(1));
		}
		String[] out = projection != null ? projection : columns;
		for (String c : out) {
			if (!names.contains(c))
				throw new IllegalArgumentException("no such column: " + c);
		}
		MatrixCursor cursor = new MatrixCursor(out);
		for (Object[] row : rows) {
			if (filter >= 0 && !selectionArgs[0].equals(String.valueOf(row[filter])))
				continue;
			Object[] picked = new Object[out.length];
			for (int i = 0; i < out.length; i++)
				picked[i] = row[names.indexOf(out[i])];
			cursor.addRow(picked);
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (matcher.match(uri) != ALBUM_ART || !"r".equals(mode))
			throw new FileNotFoundException("cannot open " + uri + " with mode " + mode);
		File art = albumArt(scan(), Long.parseLong(uri.getLastPathSegment()));
		if (art == null)
			throw new FileNotFoundException("no album art for " + uri);
		return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// All writes throw here, whereas Android's media store lets apps insert, update and delete
		// media rows.
		throw new UnsupportedOperationException("read-only media store");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only media store");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only media store");
	}
}
