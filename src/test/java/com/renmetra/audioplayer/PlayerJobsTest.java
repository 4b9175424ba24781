/*
 * Exercises the audio player screen under Robolectric: each test writes short WAV songs into a
 * temporary folder, launches the player through the Start helpers and drives it by clicks,
 * seek-bar touches, options-menu items, media-button broadcasts and direct calls on the playback
 * manager. Clicks and waits run the main looper, so posted work and playback timers take effect
 * before the assertions run. AudioPlayer.player and AudioPlayer.mPlaybackManager are static and
 * outlive a single test. For that reason repeat and shuffle are reset after each test, and one
 * test clears both fields to mimic a fresh process.
 */
package com.renmetra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.Songs;
import com.renmetra.Start;
import com.renmetra.equalizer.EqualizerPresets;
import com.renmetra.musiclibrary.MusicLibrary;
import com.renmetra.phoneequalizer.EqualizerPhonePresets;
import com.renmetra.stubs.Host;
import com.renmetra.visualizer.VisualizerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Kept so a test can drive the player's lifecycle, as menuQuitAndRefresh does when it destroys
	 * the screen.
	 */
	private ActivityController<AudioPlayer> controller;
	private AudioPlayer screen;

	@After
	public void restoreModes() {
		// The playback manager is static, so without this reset one test's repeat or shuffle
		// setting would change the song order in the next test; the null check covers tests that
		// never created a manager.
		if (AudioPlayer.mPlaybackManager != null) {
			AudioPlayer.mPlaybackManager.setRepeateMode(2);
			if (AudioPlayer.mPlaybackManager.isShuffle())
				AudioPlayer.mPlaybackManager.setShuffleModeOn(false);
		}
	}

	/** Songs "A".."?" of the given length in one folder, the player started on them. */
	private void launch(int count, int millis) throws Exception {
		// Titles are single letters, so clickNTitles can join them into one string such as "BCACB"
		// and compare it whole.
		for (int i = 0; i < count; i++) {
			String t = String.valueOf((char) ('A' + i));
			Songs.write(tmp.getRoot(), t + ".wav", millis, t, "Ann", "First", "2001");
		}
		controller = Start.launch(tmp.getRoot());
		screen = controller.get();
	}

	/** Opens the player on the songs in tmp; the song loader waits in the list returned. */
	private List<Runnable> openWithLoaderHeld() {
		// The executor override collects each AsyncTask runnable instead of running it, so the
		// test sees the screen before any song is loaded and decides when loading happens.
		Host.setUp(tmp.getRoot());
		List<Runnable> loader = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loader::add);
		Start.startLauncher();
		// Two seconds of looper time let the launcher hand over to the player before Start.next
		// takes it up.
		idle(2000);
		screen = Start.next(AudioPlayer.class).get();
		return loader;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String title() {
		return ((TextView) screen.findViewById(R.id.selectedfile)).getText().toString();
	}

	private int image(int id) {
		// The resource id the view's background was built from; the play, loop and shuffle buttons
		// show their state this way.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		// Idling runs the work the click posted, such as a song change, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void clickNTitles(int id, int n, StringBuilder out) {
		for (int i = 0; i < n; i++) {
			click(id);
			out.append(title());
		}
	}

	/** Presses the bar at its left end and drags it to the given fraction of its width. */
	private static void drag(SeekBar bar, float fraction) {
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// The track starts after the left padding, and its width leaves out both paddings, so
		// fraction 0.5 lands at its middle: 37.5 s of a 75 s song.
		float left = bar.getPaddingLeft(), width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		// All three events share down time t, so the bar reads them as one gesture.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, left + width * fraction, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, left + width * fraction, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadingShowsProgressThenTitleAndCover() throws Exception {
		File withCover = new File(tmp.getRoot(), "a");
		Songs.write(withCover, "a.wav", 1500, "Alpha", "Ann", "First", "2001");
		Songs.write(new File(tmp.getRoot(), "b"), "b.wav", 1500, "Beta", "Ben", "Second", "2002");
		// Only folder "a" gets a cover, so switching to Beta later shows the tuneq_icon default.
		try (FileOutputStream out = new FileOutputStream(new File(withCover, "cover.png"))) {
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<Runnable> loader = openWithLoaderHeld();
		Dialog loading = ShadowDialog.getLatestDialog();
		// While the loader is held, a progress dialog shows and the title keeps its placeholder,
		// "Song Title".
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		assertEquals("Song Title", title());
		// Running the held runnables performs the load, and waitForSongs waits for it to finish.
		loader.forEach(Runnable::run);
		Start.waitForSongs();

		assertFalse(loading.isShowing());
		assertEquals("Alpha", title());
		ImageView cover = screen.findViewById(R.id.album_image);
		Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		assertEquals(7, shown.getWidth());
		assertEquals(5, shown.getHeight());
		click(R.id.next);
		assertEquals("Beta", title());
		assertEquals(R.drawable.tuneq_icon, shadowOf(cover.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emptyFolderAlertExitClosesScreen() throws Exception {
		screen = Start.launch(tmp.getRoot()).get();
		AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Media Found!", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cardRemovedShowsInsertSdcardAlert() throws Exception {
		Songs.write(tmp.getRoot(), "a.wav", 1500, "Alpha", "Ann", "First", "2001");
		Host.setUp(tmp.getRoot());
		// Storage is marked removed before launch, so the player reports the card instead of
		// loading.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Start.startLauncher();
		idle(2000);
		screen = Start.next(AudioPlayer.class).get();
		Start.waitForSongs();
		boolean shown = false;
		// All shown dialogs are searched, because the latest one may be the progress dialog.
		for (Dialog d : ShadowDialog.getShownDialogs())
			shown |= d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)
					&& "Please insert Sdcard!".equals(shadowOf((AlertDialog) d).getMessage().toString());
		assertTrue(shown);
	}

	@Test
	public void playPauseNextPrevious() throws Exception {
		launch(3, 5000);
		assertTrue(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.pause, image(R.id.play));
		click(R.id.play);
		assertFalse(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.play, image(R.id.play));
		click(R.id.play);
		assertTrue(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.pause, image(R.id.play));

		// From A, next goes to B and C and then wraps to A; prev twice goes to C and then B,
		// giving "BCACB".
		StringBuilder seen = new StringBuilder();
		clickNTitles(R.id.next, 3, seen);
		clickNTitles(R.id.prev, 2, seen);
		assertEquals("BCACB", seen.toString());
		assertTrue(AudioPlayer.player.isPlaying());

		// Pause on B, then prev to A: the song changes but playback stays paused and the play icon
		// stays.
		click(R.id.play);
		click(R.id.prev);
		assertEquals("A", title());
		assertFalse(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.play, image(R.id.play));
	}

	@Test
	public void ticksMoveBarsAndTimersDragsSeekAndSetVolume() throws Exception {
		launch(1, 75000);
		// After 12 s of a 75 s song, the elapsed timer reads "0:12" and the remaining one carries
		// a leading minus.
		idle(12000);
		SeekBar song = screen.findViewById(R.id.songfwd_seekbar);
		// The bar only follows the player on ticks, hence the 1000 ms tolerance.
		assertEquals(AudioPlayer.player.getCurrentPosition(), song.getProgress(), 1000);
		assertEquals("0:12", ((TextView) screen.findViewById(R.id.timer)).getText().toString());
		assertEquals("- 1:02", ((TextView) screen.findViewById(R.id.timer1)).getText().toString());

		drag(song, 0.5f);
		assertEquals(37500, AudioPlayer.player.getCurrentPosition(), 1000);
		SeekBar volume = screen.findViewById(R.id.volume_seekbar);
		drag(volume, 1f);
		AudioManager audio = (AudioManager) screen.getSystemService(android.content.Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void repeatModesAtSongEnd() throws Exception {
		// Two 2 s songs; each 2.5 s wait below passes the end of the current one.
		launch(2, 2000);
		// Pause, move to B, resume: B is playing before the repeat modes are tried.
		click(R.id.play);
		click(R.id.next);
		click(R.id.play);
		// Each loop click steps one mode, from repeat one to off and then to on.
		click(R.id.loop);
		assertEquals(R.drawable.btn_repeat_one, image(R.id.loop));
		idle(2500);
		assertEquals("B", title());
		assertTrue(AudioPlayer.player.isPlaying());

		click(R.id.loop);
		assertEquals(R.drawable.btn_repeat_off, image(R.id.loop));
		// With repeat off, B ends and playback stops on B instead of moving on.
		idle(2500);
		assertEquals("B", title());
		assertFalse(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.play, image(R.id.play));

		click(R.id.loop);
		assertEquals(R.drawable.btn_repeat_on, image(R.id.loop));
		// Resume B; with repeat on, its end wraps round to A.
		click(R.id.play);
		idle(2500);
		assertEquals("A", title());
		assertTrue(AudioPlayer.player.isPlaying());
	}

	@Test
	public void shuffleOnKeepsSongOffRestoresOrder() throws Exception {
		launch(5, 5000);
		click(R.id.next);
		click(R.id.shuffle);
		assertEquals("Shuffle is On", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_shuffle_on, image(R.id.shuffle));
		StringBuilder seen = new StringBuilder();
		clickNTitles(R.id.next, 5, seen);
		assertEquals("B", title());
		// Five nexts visit all five songs once each and land on B again, as checked above.
		assertEquals(5, seen.chars().distinct().count());
		click(R.id.next);
		// at is the current song's place in the original order.
		int at = "ABCDE".indexOf(title());

		click(R.id.shuffle);
		assertEquals("Shuffle is Off", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_shuffle_off, image(R.id.shuffle));
		seen.setLength(0);
		clickNTitles(R.id.next, 4, seen);
		// With shuffle off, next follows the original order from there and wraps; for example, at
		// 4 (E) gives "ABCD".
		assertEquals("ABCDEABCD".substring(at + 1, at + 5), seen.toString());
	}

	@Test
	public void menuQuitAndRefresh() throws Exception {
		launch(2, 5000);
		// Z.wav is written after loading, so only the refresh can pick it up.
		Songs.write(tmp.getRoot(), "Z.wav", 5000, "Zed", "Zoe", "Last", "2009");
		// Menu item 2 refreshes: playback stops and a progress dialog shows while the folder is
		// scanned again.
		shadowOf(screen).clickMenuItem(2);
		assertFalse(AudioPlayer.player.isPlaying());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Start.waitForSongs();
		// Prev from the first song wraps to the last one, which is now Zed.
		click(R.id.prev);
		assertEquals("Zed", title());

		MediaPlayer playing = AudioPlayer.player;
		assertTrue(playing.isPlaying());
		// Menu item 1 finishes the screen, and destroying it leaves the old player in the END
		// state.
		shadowOf(screen).clickMenuItem(1);
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}

	@Test
	public void refreshBeforeFirstSongsLoadStillLoadsThem() throws Exception {
		AudioPlayer.mPlaybackManager = null; // a fresh process
		AudioPlayer.player = null;
		Songs.write(tmp.getRoot(), "a.wav", 1500, "Alpha", "Ann", "First", "2001");
		List<Runnable> loader = openWithLoaderHeld();
		shadowOf(screen).clickMenuItem(2);
		// Running a task can queue more runnables into loader, so the loop walks a copy.
		new ArrayList<>(loader).forEach(Runnable::run);
		Start.waitForSongs();
		assertEquals("Alpha", title());
		assertTrue(AudioPlayer.player.isPlaying());
	}

	@Test
	public void queueRulesKeepToThePlayOrder() throws Exception {
		launch(3, 5000);
		PlaybackManager queue = AudioPlayer.mPlaybackManager;
		// ReInitPlayer takes a play order of song indexes and a place in it; place 0 of [2, 0, 1]
		// is index 2, song C.
		queue.ReInitPlayer(new ArrayList<>(Arrays.asList(2, 0, 1)), 0);
		assertEquals("C", queue.getSongQueueDetails().getSongTitle());
		// An empty order with place 3 leaves the earlier order as it was.
		queue.ReInitPlayer(new ArrayList<Integer>(), 3);
		assertEquals(Arrays.asList(2, 0, 1), queue.getSongsEnqueue());

		click(R.id.shuffle);
		// With shuffle on, the index is 2 and the list then shrinks to A alone; the current song
		// still resolves to A.
		queue.setIndex(2);
		queue.setSongsList(new ArrayList<>(AudioPlayer.OriginalListObj.subList(0, 1)));
		assertEquals("A", queue.getSongQueueDetails().getSongTitle());
	}

	@Test
	public void mediaButtonsControlPlayback() throws Exception {
		launch(3, 5000);
		// mediaKey sends each key as an ordered ACTION_MEDIA_BUTTON broadcast carrying a key-down
		// event.
		mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertFalse(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.play, image(R.id.play));
		mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
		assertTrue(AudioPlayer.player.isPlaying());
		mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals("B", title());
		// From B, two previous presses go to A and then wrap to C.
		mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertEquals("C", title());
		assertTrue(AudioPlayer.player.isPlaying());
	}

	private void mediaKey(int code) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bottomBarOpensScreensOnPhone() throws Exception {
		bottomBarOpens(EqualizerPhonePresets.class);
	}

	/**
	 * The large qualifier selects the tablet EqualizerPresets screen; without it the phone screen
	 * opens.
	 */
	@Test
	@Config(qualifiers = "large")
	public void bottomBarOpensScreensOnTablet() throws Exception {
		bottomBarOpens(EqualizerPresets.class);
	}

	/**
	 * Each click should open the given screen, which Start.next then takes up before the next
	 * button is tried.
	 */
	private void bottomBarOpens(Class<? extends Activity> equalizer) throws Exception {
		launch(1, 5000);
		click(R.id.btn_music_library);
		Start.next(MusicLibrary.class);
		click(R.id.equalizer);
		Start.next(equalizer);
		click(R.id.btn_visualizer);
		Start.next(VisualizerActivity.class);
		click(R.id.thirty_hz);
		Start.next(PlayTestTone.class);
	}
}
