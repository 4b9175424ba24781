// Stands in for the device around the app: a mounted card, the media store over a folder of WAV
// files, and a media player that knows the length of those files and of the app's raw tones.
package com.renmetra.stubs;

import android.content.Context;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

public final class Host {

	/** The app's raw resources, relative to the working directory. */
	public static final File RAW_DIR = new File("src/main/res/raw");

	private Host() {
	}

	/** Sets up with the folder of the music.dir property (default stubs/music). */
	public static void setUp() {
		setUp(MediaStoreProvider.musicDir());
	}

	/** Call inside a Robolectric test (or the start) before the app touches songs or players. */
	public static void setUp(File musicDir) {
		System.setProperty(MediaStoreProvider.MUSIC_DIR_PROPERTY, musicDir.getAbsolutePath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
	}

	/**
	 * The length of a WAV file of the music folder (source: its path) or of a raw resource (source:
	 * "android.resource://<package>/<id>", as ShadowMediaPlayer.create names it); null otherwise.
	 */
	private static MediaInfo mediaInfo(DataSource source) {
		for (File f : MediaStoreProvider.wavFiles(MediaStoreProvider.musicDir())) {
			if (source.equals(DataSource.toDataSource(f.getPath())))
				return info(f);
		}
		Context context = RuntimeEnvironment.getApplication();
		String pkg = context.getPackageName();
		File[] raw = RAW_DIR.listFiles();
		if (raw != null) {
			for (File f : raw) {
				String name = f.getName();
				if (!name.toLowerCase().endsWith(".wav"))
					continue;
				int id = context.getResources().getIdentifier(name.substring(0, name.length() - 4), "raw", pkg);
				if (id != 0 && source.equals(DataSource.toDataSource("android.resource://" + pkg + "/" + id)))
					return info(f);
			}
		}
		return null;
	}

	private static MediaInfo info(File wav) {
		try {
			return new MediaInfo((int) WavInfo.read(wav).durationMs, 0);
		} catch (IOException e) {
			return null;
		}
	}
}
