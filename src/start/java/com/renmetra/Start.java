package com.renmetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.broadcast.BroadcastService;
import com.renmetra.main.MainActivity;
import com.renmetra.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app on Robolectric, its host here, as a device would. It mounts the card,
 * starts MainActivity from the launcher, lets the 2 s splash pass, builds the player screen and
 * the service it asked for, waits for the songs from the music folder (system property
 * music.dir, default stubs/music), then prints each screen and saves its screenshot under target/.
 * Run it with: mvn test -Dtest=Start [-Dmusic.dir=/path/to/folder]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.setUp();
		show(startLauncher(), "splash");
		show(launchPlayer().get(), "player");
	}

	/** Starts the app from the launcher with the songs of musicDir; returns the player screen once they are loaded. */
	public static ActivityController<AudioPlayer> launch(File musicDir) {
		Host.setUp(musicDir);
		startLauncher();
		return launchPlayer();
	}

	/** Starts MainActivity with the launcher intent; it shows the splash. */
	public static MainActivity startLauncher() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** Lets the splash pass, then builds the player screen and its tick service as Android would. */
	public static ActivityController<AudioPlayer> launchPlayer() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ActivityController<AudioPlayer> player = next(AudioPlayer.class);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(BroadcastService.class, service).create().startCommand(0, 1);
		waitForSongs();
		return player;
	}

	/** Builds and shows the activity that the last screen started, as Android would. */
	public static <T extends Activity> ActivityController<T> next(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Waits while RetrieveSongsInfo's progress dialog shows; its result arrives on the main looper. */
	public static void waitForSongs() {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (!(d instanceof ProgressDialog) || !d.isShowing() || System.currentTimeMillis() > end)
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Prints the screen's activity and the song title it shows, and saves its screenshot. */
	static void show(Activity screen, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = screen.findViewById(R.id.selectedfile);
		System.out.println("Screen " + name + ": " + screen.getClass().getName()
				+ (title != null ? ", song title: " + title.getText() : ""));
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
