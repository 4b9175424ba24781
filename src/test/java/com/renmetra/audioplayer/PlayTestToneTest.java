/*
 * Each test writes one 60 s WAV into a temporary folder and launches the app on it through Start,
 * so the main player is already playing. It then records every MediaPlayer created afterwards so
 * the tone's player can be inspected. open() and finishTone() replay by hand the lifecycle steps
 * Android performs when switching between the player and the tone screen. The tests check the main
 * player's state, drawable resources and the music stream volume around these switches.
 */
package com.renmetra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.renmetra.R;
import com.renmetra.Songs;
import com.renmetra.Start;
import com.renmetra.main.MainActivity;
import com.renmetra.musiclibrary.MusicLibrary;
import com.renmetra.visualizer.VisualizerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;

/** The 30 Hz test tone screen, opened from the playing main player's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class PlayTestToneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ActivityController<AudioPlayer> main;
	private ActivityController<PlayTestTone> tone;
	/**
	 * The last MediaPlayer created since the create listener was set, which is normally the tone's
	 * player.
	 */
	private MediaPlayer made;

	@Before
	public void launch() throws Exception {
		Songs.write(tmp.getRoot(), "a.wav", 60000, "Alpha Song", "Ann", "First", "2001");
		main = Start.launch(tmp.getRoot());
		assertTrue(AudioPlayer.player.isPlaying());
		// Registered only after launch, so the main player's own creation does not land in made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made = player);
	}

	@After
	public void forgetPlayers() {
		// Clears the static listener so later tests do not keep writing into this instance.
		ShadowMediaPlayer.setCreateListener(null);
	}

	private void open() {
		main.get().findViewById(R.id.thirty_hz).performClick();
		// Pausing the main activity mirrors Android pausing it when the tone screen comes to the
		// front.
		main.pause();
		// Fails unless the clicked button started PlayTestTone.
		tone = Start.next(PlayTestTone.class);
	}

	/** What Android does once the test tone screen finish()es, back to the player or to a next screen. */
	private void finishTone(boolean toPlayer) {
		assertTrue(tone.get().isFinishing());
		tone.pause();
		if (toPlayer)
			main.resume();
		tone.stop().destroy();
	}

	private View view(int id) {
		return tone.get().findViewById(id);
	}

	private int image(int id) {
		// Reads which drawable resource a view's background was created from, so tests compare
		// resource ids rather than pixels.
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		view(id).performClick();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void openingPausesMainPlayerAndHighlightsFifthImageBackResumes() {
		open();
		assertFalse(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.hz30_h, image(R.id.thirty_hz));
		assertEquals(R.drawable.play_test_tone, image(R.id.btn_play_test));
		assertEquals(R.drawable.gray_double_1, image(R.id.img1));
		assertEquals(R.drawable.gray_single_1, image(R.id.img4));
		assertEquals(R.drawable.highlight_single_2, image(R.id.img5));
		assertEquals(R.drawable.gray_single_3, image(R.id.img6));

		tone.get().onBackPressed();
		finishTone(true);
		// Back returned to a player that was playing when the tone screen opened, so it plays
		// again.
		assertTrue(AudioPlayer.player.isPlaying());

		// A main player that was not playing stays paused after the screen.
		main.get().findViewById(R.id.play).performClick();
		open();
		tone.get().onBackPressed();
		finishTone(true);
		assertFalse(AudioPlayer.player.isPlaying());
	}

	@Test
	public void playButtonLoopsToneAndStopsIt() {
		open();
		click(R.id.btn_play_test);
		MediaPlayer first = made;
		assertTrue(first.isPlaying());
		assertTrue(first.isLooping());
		assertEquals(R.drawable.btn_test_tone_stop, image(R.id.btn_play_test));
		idle(2500); // the tone is 1 s long
		assertTrue(first.isPlaying());
		// The tone loops, so after 2500 ms of a 1000 ms sound the position is 2500 mod 1000 = 500,
		// and it is still playing.
		assertEquals(500, first.getCurrentPosition());

		click(R.id.btn_play_test);
		// Stopping releases the player rather than pausing it, so a fresh MediaPlayer is made on
		// the next press, as checked below.
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(R.drawable.play_test_tone, image(R.id.btn_play_test));

		click(R.id.btn_play_test);
		assertTrue(made != first && made.isPlaying());
		tone.get().onBackPressed();
		// Leaving by back also releases the playing tone.
		assertEquals(State.END, shadowOf(made).getState());
	}

	@Test
	public void tappedImagesCycleColoursAndOnlyHighlightFallsBack() {
		open();
		// The first tap on an image moves the highlight to it and sends the fifth image back to
		// gray.
		click(R.id.img1);
		assertEquals(R.drawable.highlight_double_1, image(R.id.img1));
		assertEquals(R.drawable.gray_single_2, image(R.id.img5));
		// Each further tap on the same image steps its colour from highlight to green, yellow, red
		// and then back to gray.
		click(R.id.img1);
		assertEquals(R.drawable.green_double_1, image(R.id.img1));
		click(R.id.img2);
		assertEquals(R.drawable.highlight_double_2, image(R.id.img2));
		assertEquals(R.drawable.green_double_1, image(R.id.img1));
		// A colour stays when another image is tapped, but a highlight falls back to gray, as img2
		// shows here.
		click(R.id.img1);
		assertEquals(R.drawable.yellow_double_1, image(R.id.img1));
		assertEquals(R.drawable.gray_double_2, image(R.id.img2));
		// img2 was gray, so this tap highlights it again, and the next tap on img1 sends img2 back
		// to gray.
		click(R.id.img2);
		click(R.id.img1);
		assertEquals(R.drawable.red_double_1, image(R.id.img1));
		assertEquals(R.drawable.gray_double_2, image(R.id.img2));
		click(R.id.img1);
		assertEquals(R.drawable.gray_double_1, image(R.id.img1));
	}

	@Test
	public void volumeBarFollowsMusicStreamAndDragSetsIt() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		// Set before opening so the bar's starting progress can be checked against it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		open();
		SeekBar bar = (SeekBar) view(R.id.testtone_seekbar);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(5, bar.getProgress());

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0); // changed by the volume keys
		// The bar picks up the new stream volume within 100 ms of main-looper time.
		idle(100);
		assertEquals(9, bar.getProgress());

		int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		// x is the track position for progress 3, that is, the left padding plus 3/max of the
		// usable width.
		float x = bar.getPaddingLeft() + width * 3f / bar.getMax();
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Pressing half a track away and then moving to x tests a drag rather than a single tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + width / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		idle(100);
		assertEquals(3, bar.getProgress());
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
		idle(200);
		// After the finger lifts, the stream volume matches the dragged value.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(3, bar.getProgress());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bottomBarOpensScreensStopsToneAndResumesPlayer() {
		int[] buttons = { R.id.btn_music, R.id.btn_music_library, R.id.equalizer, R.id.btn_visualizer };
		// A null entry means the button only returns to the player and starts no activity. The
		// other buttons must start the listed screen.
		Class<?>[] screens = { null, MusicLibrary.class, MainActivity.EQUALIZER_SCREEN, VisualizerActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			open();
			// The tone is playing before each button is pressed, so every button must release it.
			click(R.id.btn_play_test);
			click(buttons[i]);
			assertEquals(State.END, shadowOf(made).getState());
			ActivityController<Activity> shown = null;
			if (screens[i] == null)
				assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			else
				shown = Start.next((Class<Activity>) screens[i]);
			// With no new screen, the player comes back to the front. Otherwise the opened screen
			// is in front first.
			finishTone(shown == null);
			// Even when another screen took over, the main player is already playing again.
			assertTrue(AudioPlayer.player.isPlaying());
			if (shown != null) { // the user goes back to the player
				shown.pause();
				main.resume();
			}
		}
	}
}
