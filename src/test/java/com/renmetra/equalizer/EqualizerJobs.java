/*
 * Holds the equalizer tests that both screens share. A subclass names the screen and, on the
 * phone, switches between the preset and slider tabs through toSliders and toPresets. Before each
 * test, the preferences are cleared, three 1.5 s songs are written, the player is launched and the
 * equalizer is opened from its bottom bar. Ten sliders drive the five bands of the static
 * AudioPlayer.mEqualizer, in the groups BAND_OF lists. A slider's progress is its band level plus
 * 1500, so progress 0..3000 covers levels -1500..1500.
 */
package com.renmetra.equalizer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.Songs;
import com.renmetra.Start;
import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.audioplayer.PlayTestTone;
import com.renmetra.musiclibrary.MusicLibrary;
import com.renmetra.phoneequalizer.EqualizerPhonePresets;
import com.renmetra.visualizer.VisualizerActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs both equalizer screens share, run by EqualizerPresetsTest (tablet) and EqualizerPhonePresetsTest (phone). */
public abstract class EqualizerJobs {

	static final int[] SLIDERS = { R.id.verticalSeekBar1, R.id.verticalSeekBar2, R.id.verticalSeekBar3,
			R.id.verticalSeekBar4, R.id.verticalSeekBar5, R.id.verticalSeekBar6, R.id.verticalSeekBar7,
			R.id.verticalSeekBar8, R.id.verticalSeekBar9, R.id.verticalSeekBar10 };
	/**
	 * The band of each slider by index: sliders 0-1 feed band 0 and sliders 6-8 feed band 3, and
	 * the last slider dragged in a group sets its band.
	 */
	static final int[] BAND_OF = { 0, 0, 1, 1, 2, 2, 3, 3, 3, 4 };
	static final int[] ROWS = { R.id.top_layout, R.id.middle_layout, R.id.bottom_layout };
	/**
	 * Tab drawables per preset row; column 0 is the unmarked look, and a preset marks its own
	 * column in its own row.
	 */
	static final int[][] TABS = {
			{ R.drawable.tab_top_0, R.drawable.tab_top_1, R.drawable.tab_top_2, R.drawable.tab_top_3 },
			{ R.drawable.tab_middle_0, R.drawable.tab_middle_1, R.drawable.tab_middle_2, R.drawable.tab_middle_3 },
			{ R.drawable.tab_bottom_0, R.drawable.tab_bottom_1, R.drawable.tab_bottom_2, R.drawable.tab_bottom_3 } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected ActivityController<AudioPlayer> player;
	protected ActivityController<? extends Activity> eq;
	protected Activity a;

	protected abstract Class<? extends Activity> screen();

	/** Phone: Manual; the tablet always shows the sliders. */
	protected void toSliders() {
	}

	/** Phone: Presets. */
	protected void toPresets() {
	}

	@Before
	public void setUp() throws Exception {
		// Also run before each test, so a static mode left by an earlier test class cannot carry
		// over.
		resetModes();
		// Cleared so that band levels saved by an earlier test are not restored at launch.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		Songs.write(tmp.getRoot(), "a.wav", 1500, "Alpha Song", "Ann", "First", "2001");
		Songs.write(tmp.getRoot(), "b.wav", 1500, "Beta Song", "Ben", "Second", "2002");
		Songs.write(tmp.getRoot(), "c.wav", 1500, "Gamma Song", "Cid", "Third", "2003");
		player = Start.launch(tmp.getRoot());
		open();
	}

	@After
	public void resetModes() {
		EqualizerPresets.PRESETMODE = 10;
		EqualizerPhonePresets.PRESETMODE = 10;
	}

	/** The player's bottom-bar equalizer button. */
	protected void open() {
		// Pausing the player first matches tests that later resume it on their way back.
		player.pause();
		player.get().findViewById(R.id.equalizer).performClick();
		eq = Start.next(screen());
		a = eq.get();
	}

	protected void click(int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A bottom-bar button that finishes the screen. */
	protected void leave(int id) {
		click(id);
		assertTrue(a.isFinishing());
		// Takes the finished screen to destroyed, so the whole leaving path runs before the test
		// goes on.
		eq.pause().stop().destroy();
	}

	protected SeekBar slider(int i) {
		return (SeekBar) a.findViewById(SLIDERS[i]);
	}

	/** Touches slider i at frac of its height from the top and lets go. */
	protected void drag(int i, float frac) {
		View s = slider(i);
		// The slider is vertical with its top at maximum: frac 0.25 gives progress 2250 and level
		// 750, and frac 0.9 gives progress 300 and level -1200.
		float y = s.getHeight() * frac;
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, y, 0));
	}

	protected static int[] levels() {
		int[] l = new int[5];
		for (int b = 0; b < 5; b++)
			l[b] = AudioPlayer.mEqualizer.getBandLevel((short) b);
		return l;
	}

	protected int image(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Presets set the bands from slots 1, 3, 5, 8 and 10 of their arrays, the sliders to level + 1500, and mark one row. */
	void assertPreset(int arrayId, int row, int col) {
		int[] arr = a.getResources().getIntArray(arrayId);
		assertArrayEquals(new int[] { arr[1], arr[3], arr[5], arr[8], arr[9] }, levels());
		for (int r = 0; r < 3; r++)
			assertEquals(r == row ? TABS[r][col] : TABS[r][0], image(a.findViewById(ROWS[r])));
		toSliders();
		for (int i = 0; i < 10; i++)
			assertEquals(arr[i] + 1500, slider(i).getProgress());
		toPresets();
	}

	@Test
	public void presetButtonSetsBandsSlidersAndMarksRow() {
		click(R.id.btn_dance);
		assertArrayEquals(new int[] { 600, 0, 200, 400, 100 }, levels());
		assertPreset(R.array.dance, 0, 3);
	}

	@Test
	public void everyPresetMapsItsArrayToSliderProgress() {
		int[][] presets = { { R.id.btn_accoustic, R.array.accoustic, 0, 2 }, { R.id.btn_dance, R.array.dance, 0, 3 },
				{ R.id.btn_bass_plus, R.array.bass_booster, 1, 1 }, { R.id.btn_bass_minus, R.array.bass_reducer, 1, 2 },
				{ R.id.btn_classic, R.array.classical, 1, 3 }, { R.id.btn_deep, R.array.deep, 2, 1 },
				{ R.id.btn_electric, R.array.electric, 2, 2 }, { R.id.btn_flat, R.array.flat, 2, 3 } };
		for (int[] p : presets) {
			AudioPlayer.mEqualizer.setEnabled(false); // as the "Equalizer" setting off leaves it at start
			click(p[0]);
			assertTrue(AudioPlayer.mEqualizer.getEnabled());
			assertPreset(p[1], p[2], p[3]);
		}
	}

	@Test
	public void dragSetsBandSwitchesToCustomAndDisableBringsItBack() {
		click(R.id.btn_dance);
		toSliders();
		// A slider much taller than wide confirms the vertical layout that drag's y arithmetic
		// assumes.
		assertTrue(slider(2).getHeight() > 4 * slider(2).getWidth());
		drag(2, 0.25f);
		assertArrayEquals(new int[] { 600, 750, 200, 400, 100 }, levels());
		leave(R.id.btn_music);
		player.resume();
		// On reopening, the dragged levels are kept and the top row is marked in column 1.
		open();
		assertArrayEquals(new int[] { 600, 750, 200, 400, 100 }, levels());
		assertEquals(R.drawable.tab_top_1, image(a.findViewById(R.id.top_layout)));
		click(R.id.btn_flat);
		assertArrayEquals(new int[5], levels());
		// Disabling restores the levels from the drag, replacing flat's zeros.
		click(R.id.btn_disable);
		assertArrayEquals(new int[] { 600, 750, 200, 400, 100 }, levels());
		toSliders();
		assertEquals(2250, slider(2).getProgress());
	}

	@Test
	public void leavingSavesLevelsAndNextStartRestoresThem() {
		toSliders();
		drag(0, 0.9f);
		drag(9, 0.25f);
		leave(R.id.btn_music);
		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The saved values match the drags: 0.9 gives level -1200 and progress 300, and 0.25 gives
		// level 750 and progress 2250.
		assertEquals(-1200, sh.getInt("band_frequency0", 0));
		assertEquals(750, sh.getInt("band_frequency4", 0));
		assertEquals(300, sh.getInt("progress0", 0));
		assertEquals(2250, sh.getInt("progress9", 0));
		Equalizer before = AudioPlayer.mEqualizer;
		player.pause().stop().destroy();
		// The new launch builds a new Equalizer; bands 1-3 read 0 because only sliders 0 and 9
		// were moved after setUp cleared the preferences.
		player = Start.launch(tmp.getRoot());
		assertNotSame(before, AudioPlayer.mEqualizer);
		assertArrayEquals(new int[] { -1200, 0, 0, 0, 750 }, levels());
	}

	@Test
	public void miniPlayerDrivesPlaybackAndTitleFollows() {
		TextView title = a.findViewById(R.id.songtitle);
		View play = a.findViewById(R.id.vis_play);
		assertEquals("Alpha Song", title.getText().toString());
		click(R.id.vis_next);
		assertEquals("Beta Song", title.getText().toString());
		click(R.id.vis_prev);
		assertEquals("Alpha Song", title.getText().toString());
		assertTrue(AudioPlayer.player.isPlaying());
		click(R.id.vis_play);
		assertFalse(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.play, image(play));
		assertEquals(R.drawable.play, image(player.get().findViewById(R.id.play)));
		click(R.id.vis_play);
		assertTrue(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.pause, image(play));
		// 1.6 s passes the end of the 1.5 s Alpha song, so the player moves to Beta and the title
		// follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals("Beta Song", title.getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bottomBarOpensPlayerLibraryVisualizerAndTestTone() {
		// The equalizer's own button shows as highlighted while its screen is open.
		assertEquals(R.drawable.eq_h, image(a.findViewById(R.id.equalizer)));
		leave(R.id.btn_music);
		player.resume();
		Object[][] targets = { { R.id.btn_music_library, MusicLibrary.class },
				{ R.id.btn_visualizer, VisualizerActivity.class }, { R.id.thirty_hz, PlayTestTone.class } };
		for (Object[] t : targets) {
			open();
			leave((Integer) t[0]);
			assertNotNull(Start.next((Class<? extends Activity>) t[1]).get());
			player.resume();
		}
	}

	@Test
	public void slidersShareBandsInGroups() {
		toSliders();
		int[] expected = new int[5];
		for (int i = 0; i < 10; i++) {
			// Fraction i/20 gives progress 3000 - 150i and level 1500 - 150i; for example, slider
			// 3 sets band 1 to 1050.
			drag(i, i / 20f);
			expected[BAND_OF[i]] = 1500 - 150 * i;
			assertArrayEquals(expected, levels());
		}
	}

	@Test
	public void dragsPastTheEndsClampToTheBandRange() {
		toSliders();
		// Slider 4 drives band 2; -0.5 lies above the top and clamps to progress 3000 and level
		// 1500, and 1.5 lies below and clamps to 0 and -1500.
		drag(4, -0.5f);
		assertEquals(1500, levels()[2]);
		assertEquals(3000, slider(4).getProgress());
		drag(4, 1.5f);
		assertEquals(-1500, levels()[2]);
		assertEquals(0, slider(4).getProgress());
	}
}
