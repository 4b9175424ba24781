/*
 * Robolectric tests of VisualizerActivity, opened from AudioPlayer's bottom bar over two generated
 * WAV songs. No audio plays: capture() feeds one FFT frame into the shadow of the shared
 * AudioPlayer.mVisualizer. The checks then render the displayed view to a bitmap and read it back
 * as tile letters or needle positions. open() sets vis, which every helper reads, so each test
 * calls it first.
 */
package com.renmetra.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.Songs;
import com.renmetra.Start;
import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.audioplayer.PlayTestTone;
import com.renmetra.equalizer.EqualizerPresets;
import com.renmetra.musiclibrary.MusicLibrary;
import com.renmetra.phoneequalizer.EqualizerPhonePresets;
import com.renmetra.vumeter.PhoneVumeter;
import com.renmetra.vumeter.TabletVumeter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private VisualizerActivity vis;

	/**
	 * These statics outlive the activity, so without this reset a theme or mode chosen in one test
	 * would carry into the next; the dialog test's first check expects colour row 4 and style row
	 * 1 as set here.
	 */
	@After
	public void restoreThemes() {
		VisualizerActivity.THEME_COLOR = 4;
		VisualizerActivity.THEME_STYLE = 1;
		VisualizerActivity.DISPLAY_MODE = VisualizerActivity.CLASSIC;
	}

	/** Two songs play in the player; its bottom-bar button opens the visualizer. */
	private AudioPlayer open() throws Exception {
		Songs.write(tmp.getRoot(), "a.wav", 60000, "Alpha Song", "Ann", "First", "2001");
		Songs.write(tmp.getRoot(), "b.wav", 60000, "Beta Song", "Ben", "Second", "2002");
		AudioPlayer player = Start.launch(tmp.getRoot()).get();
		player.findViewById(R.id.btn_visualizer).performClick();
		vis = Start.next(VisualizerActivity.class).get();
		return player;
	}

	/** The Visualizer captures an FFT frame whose byte pairs after the first are the given (re, im). */
	private void capture(int... pairs) {
		// The frame reaches the capture listener registered on the static Visualizer the player
		// created; the source is replaced on each call, so only the latest pairs are served.
		ShadowVisualizer shadow = Shadow.extract(AudioPlayer.mVisualizer);
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				// Android's FFT layout puts the DC and Nyquist real parts in bytes 0 and 1 and bin
				// k's real and imaginary parts at 2k and 2k+1, so pairs[0], pairs[1] fill bin 1;
				// every other byte stays 0.
				java.util.Arrays.fill(fft, (byte) 0);
				for (int i = 0; i < pairs.length; i++)
					fft[2 + i] = (byte) pairs[i];
				return 0;
			}
		});
		shadow.triggerDataCapture();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View shown() {
		return ((ViewGroup) vis.findViewById(R.id.new_vis_main_linear)).getChildAt(0);
	}

	/**
	 * A view with zero width or height makes createBitmap throw; real pixels come from the class's
	 * NATIVE graphics mode.
	 */
	private static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private static final java.util.Map<Integer, Integer> centres = new java.util.HashMap<>();

	/**
	 * A tile is known only by the colour of its middle pixel, so column() can't tell apart two
	 * drawables with the same centre colour.
	 */
	private static int centre(int drawable) {
		if (centres.containsKey(drawable))
			return centres.get(drawable);
		Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
		centres.put(drawable, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
		return centres.get(drawable);
	}

	/**
	 * The tiles seen in a column of bars, bottom up: 'o' the unlit tile, '#' a lit tile of the
	 * theme's row, 'P' the theme's peak, '?' anything else.
	 */
	private String column(int col, int[] theme, int peak) {
		View v = shown();
		Bitmap b = draw(v);
		// Column step is width/34 + 3 px, shifted by width/68 to land inside the bar: a 340 px
		// view gives step 13 and offset 5, so column 25 is read at x = 330.
		int x = col * (v.getWidth() / 34 + 3) + v.getWidth() / 68;
		StringBuilder s = new StringBuilder();
		// Scans bottom up; pixels with RGB 0 (alpha ignored) are gaps, each run of other pixels is
		// one tile classified by its middle pixel, and y jumps to the tile's top so the loop's y--
		// steps past it.
		for (int y = b.getHeight() - 1; y >= 0; y--) {
			if ((b.getPixel(x, y) & 0xffffff) == 0)
				continue;
			int top = y;
			while (top > 0 && (b.getPixel(x, top - 1) & 0xffffff) != 0)
				top--;
			int c = b.getPixel(x, (y + top) / 2);
			char t = c == centre(theme[0]) ? 'o' : c == centre(peak) ? 'P' : '?';
			for (int i = 1; i < theme.length && t == '?'; i++)
				if (c == centre(theme[i]))
					t = '#';
			s.append(t);
			y = top;
		}
		return s.toString();
	}

	/**
	 * For column(), element 0 of each set is the unlit tile and the other 18 are lit tiles; every
	 * column here reads 19 tiles tall.
	 */
	private static final int[] CLASSIC = { R.drawable.bm1, R.drawable.bm2, R.drawable.bm3, R.drawable.bm4,
			R.drawable.bm5, R.drawable.bm6, R.drawable.bm7, R.drawable.bm8, R.drawable.bm9, R.drawable.bm10,
			R.drawable.bm11, R.drawable.bm12, R.drawable.bm13, R.drawable.bm14, R.drawable.bm15, R.drawable.bm16,
			R.drawable.bm17, R.drawable.bm18, R.drawable.bm19 };
	private static final int[] MYSTERY = { R.drawable.grey_purple_1, R.drawable.grey_purple_2,
			R.drawable.grey_purple_3, R.drawable.grey_purple_4, R.drawable.grey_purple_5, R.drawable.grey_purple_6,
			R.drawable.grey_purple_7, R.drawable.grey_purple_8, R.drawable.grey_purple_9, R.drawable.grey_purple_10,
			R.drawable.grey_purple_11, R.drawable.grey_purple_12, R.drawable.grey_purple_13,
			R.drawable.grey_purple_14, R.drawable.grey_purple_15, R.drawable.grey_purple_16,
			R.drawable.grey_purple_17, R.drawable.grey_purple_18, R.drawable.grey_purple_19 };

	private static void assertMatches(String regex, String column) {
		assertTrue(column, column.matches(regex));
	}

	/** Opens the theme dialog from the options button. */
	private AlertDialog themes() {
		vis.findViewById(R.id.vis_options).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the rows at the given positions of the mode, colour and style lists, then the button. */
	private void choose(AlertDialog d, int mode, int color, int style, int button) {
		// Idling after the button lets the dismissal and any theme change run before the test
		// checks.
		shadowOf((ListView) d.findViewById(R.id.listView3)).performItemClick(mode);
		shadowOf((ListView) d.findViewById(R.id.listView1)).performItemClick(color);
		shadowOf((ListView) d.findViewById(R.id.listView2)).performItemClick(style);
		d.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean checked(AlertDialog d, int list, int row) {
		ListView lv = d.findViewById(list);
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so it
		// reports only the check state the adapter's getView sets.
		return ((CheckedTextView) lv.getAdapter().getView(row, null, lv)).isChecked();
	}

	@Test
	public void fftCapturesDrawBarsOfTheChosenThemeAndStyle() throws Exception {
		open();
		// 26 (re, im) pairs fill bins 1 to 26, one per column; only bin 2, the second column, gets
		// 3,4.
		int[] pairs = new int[52];
		java.util.Arrays.fill(pairs, 10);
		pairs[2] = 3;
		pairs[3] = 4;
		capture(pairs);
		// Classic Bars + Peaks by default: 10,10 is 23 dB (10 rows), 3,4 is 13 dB (6 rows).
		assertMatches("#{9}Po{9}", column(0, CLASSIC, R.drawable.classic_peak));
		// In Bars + Peaks the top lit row is drawn as the peak, so 10 rows read as nine '#' and a
		// 'P', and 6 rows as five and a 'P'.
		assertMatches("#{5}Po{13}", column(1, CLASSIC, R.drawable.classic_peak));
		assertMatches("#{9}Po{9}", column(25, CLASSIC, R.drawable.classic_peak)); // the last of 26 that fit
		choose(themes(), 1, 2, 0, R.id.dialog_ok); // Mystery, Bars
		capture(10, 10, 3, 4);
		assertMatches("#{10}o{9}", column(0, MYSTERY, R.drawable.grey_peak));
		assertMatches("#{6}o{13}", column(1, MYSTERY, R.drawable.grey_peak));
		choose(themes(), 1, 2, 2, R.id.dialog_ok); // Peaks
		capture(10, 10, 3, 4);
		// With Peaks alone the rows below the peak are drawn unlit, and the peak stays at the
		// tenth row.
		assertMatches("o{9}Po{9}", column(0, MYSTERY, R.drawable.grey_peak));
	}

	@Test
	public void peaksHoldTheLevelAndFallOneRowPerFrame() throws Exception {
		open();
		choose(themes(), 1, 4, 2, R.id.dialog_ok); // Classic, Peaks
		capture(10, 10);
		assertMatches("o{9}Po+", column(0, CLASSIC, R.drawable.classic_peak));
		capture(10, 10); // a steady level keeps its peak
		assertMatches("o{9}Po+", column(0, CLASSIC, R.drawable.classic_peak));
		capture(3, 4); // after a drop the peak falls one row per frame down to the new level
		// No capture comes between this read and the next, yet the peak drops a row, so the fall
		// advances with each draw column() makes, not with each capture.
		assertMatches("o{9}Po+", column(0, CLASSIC, R.drawable.classic_peak));
		assertMatches("o{8}Po+", column(0, CLASSIC, R.drawable.classic_peak));
		capture(10, 10);
		String high = column(0, CLASSIC, R.drawable.classic_peak);
		vis.findViewById(R.id.vis_play).performClick(); // while paused the bars hold still
		capture(0, 0);
		assertEquals(high, column(0, CLASSIC, R.drawable.classic_peak));
	}

	@Test
	public void themeDialogFromOptionsOrLongPressAppliesOnOkOnly() throws Exception {
		open();
		AlertDialog d = themes();
		assertTrue(checked(d, R.id.listView3, 1) && checked(d, R.id.listView1, 4) && checked(d, R.id.listView2, 1));
		choose(d, 1, 0, 2, R.id.dialog_ok);
		assertFalse(d.isShowing());
		assertEquals(0, VisualizerActivity.THEME_COLOR);
		assertEquals(2, VisualizerActivity.THEME_STYLE);

		// Holding for one second of main-looper time lets the long-press timeout fire before the
		// up event; the new dialog must show the colour and style applied above.
		long t = SystemClock.uptimeMillis();
		vis.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		vis.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 160, 200, 0));
		AlertDialog press = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(press != d && press.isShowing());
		assertTrue(checked(press, R.id.listView1, 0) && checked(press, R.id.listView2, 2));
		// Cancel discards every tap, including mode row 0, so the statics keep their values and
		// the bar view stays.
		choose(press, 0, 3, 1, R.id.dialog_cancel);
		assertFalse(press.isShowing());
		assertEquals(0, VisualizerActivity.THEME_COLOR);
		assertEquals(2, VisualizerActivity.THEME_STYLE);
		assertTrue(shown() instanceof VisualizerView);
	}

	/**
	 * A down, one move halfway and an up across 100 ms at y = 200, so only the horizontal distance
	 * differs between calls.
	 */
	private void swipe(float from, float to) {
		long t = SystemClock.uptimeMillis();
		vis.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		vis.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		vis.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where the left and right needles cross a line 30 px above their pivots, as fractions of the width. */
	private float[] needles(View meter) {
		Bitmap b = draw(meter);
		int y = b.getHeight() - 50, w = b.getWidth();
		float[] at = new float[2];
		for (int half = 0; half < 2; half++) {
			int n = 0;
			for (int x = half * w / 2; x < (half + 1) * w / 2; x++)
				if ((b.getPixel(x, y) & 0xff) > 128) {
					at[half] += x;
					n++;
				}
			// The row is 50 px above the bottom, and a pixel counts when its blue channel exceeds
			// 128. The mean x in each half is divided by the full width, so the left needle reads
			// in 0..0.5 and the right in 0.5..1. For example, bright pixels averaging x = 72 in a
			// 320 px bitmap give 0.225. A half with no such pixel gives 0/0, NaN, which fails
			// every comparison.
			at[half] /= n * (float) w;
		}
		return at;
	}

	/** The meter's needles lean left for a quiet capture and right for a loud one. */
	private void assertNeedlesFollowLevel(View meter) {
		capture(3, 4);
		float[] quiet = needles(meter);
		capture(-128, -128);
		float[] loud = needles(meter);
		// 0.25 and 0.75 are the middles of each half; -128, -128 is the largest pair signed bytes
		// can give.
		assertTrue(quiet[0] < 0.25f && loud[0] > 0.25f);
		assertTrue(quiet[1] < 0.75f && loud[1] > 0.75f);
	}

	@Test
	public void swipesOrTheDialogShowTheVuMeterWhoseNeedlesFollowTheLevel() throws Exception {
		open();
		swipe(250, 50);
		View meter = vis.findViewById(R.id.mycompassview);
		assertTrue(meter instanceof PhoneVumeter && meter.isShown());
		assertEquals(VisualizerActivity.VUMETER, VisualizerActivity.DISPLAY_MODE);
		assertNeedlesFollowLevel(meter);
		swipe(50, 250);
		assertTrue(shown() instanceof VisualizerView);
		swipe(100, 160); // a 60 px flick is no swipe
		assertTrue(shown() instanceof VisualizerView);
		// isShown on the reference taken earlier passes only if that same meter view is back in
		// place.
		choose(themes(), 0, 0, 0, R.id.dialog_ok);
		assertTrue(meter.isShown());
		assertEquals(4, VisualizerActivity.THEME_COLOR); // colour and style stay with the meter
		assertEquals(1, VisualizerActivity.THEME_STYLE);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletShowsItsOwnMeterAndEqualizer() throws Exception {
		open();
		swipe(50, 350);
		View meter = vis.findViewById(R.id.mycompassview);
		assertTrue(meter instanceof TabletVumeter && meter.isShown());
		assertNeedlesFollowLevel(meter);
		vis.findViewById(R.id.equalizer).performClick();
		Start.next(EqualizerPresets.class);
	}

	@Test
	public void miniPlayerDrivesPlaybackAndShowsTheTitle() throws Exception {
		open();
		TextView title = vis.findViewById(R.id.songtitle);
		View play = vis.findViewById(R.id.vis_play);
		assertEquals("Alpha Song", title.getText().toString());
		vis.findViewById(R.id.vis_next).performClick();
		assertEquals("Beta Song", title.getText().toString());
		assertTrue(AudioPlayer.player.isPlaying());
		play.performClick();
		assertFalse(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
		vis.findViewById(R.id.vis_prev).performClick();
		assertEquals("Alpha Song", title.getText().toString());
		assertFalse(AudioPlayer.player.isPlaying());
		play.performClick();
		assertTrue(AudioPlayer.player.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bottomBarOpensTheOtherScreens() throws Exception {
		AudioPlayer player = open();
		Visualizer first = AudioPlayer.mVisualizer;
		Object[][] bar = { { R.id.btn_music_library, MusicLibrary.class },
				{ R.id.equalizer, EqualizerPhonePresets.class }, { R.id.thirty_hz, PlayTestTone.class } };
		for (Object[] b : bar) {
			// Each bar button finishes the visualizer as it starts its screen; the player's button
			// then opens a new one, replacing vis and AudioPlayer.mVisualizer.
			vis.findViewById((Integer) b[0]).performClick();
			assertTrue(vis.isFinishing());
			Start.next((Class<? extends Activity>) b[1]);
			player.findViewById(R.id.btn_visualizer).performClick();
			vis = Start.next(VisualizerActivity.class).get();
		}
		// each opening releases the Visualizer it replaces and enables its own
		assertThrows(IllegalStateException.class, first::getEnabled);
		assertTrue(AudioPlayer.mVisualizer.getEnabled());
		vis.findViewById(R.id.btn_music).performClick(); // back to the player below
		assertTrue(vis.isFinishing());
		// btn_music finishes without starting any activity, so the player already below comes
		// back.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
