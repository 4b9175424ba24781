/*
 * Runs the equalizer preset screen. Eight preset buttons load level arrays from resources into the
 * shared equalizer through EqualizerSupporter. Ten vertical seekbars, two or three per band, show
 * those levels and let the user drag custom ones, with seekbar progress equal to the band level
 * minus AudioPlayer.minEqLevel. Custom levels live in static arrays, which the disable button
 * restores and onDestroy writes to the default SharedPreferences. The static PRESETMODE lets
 * onCreate replay the last choice by clicking its button once the seekbars exist, while a
 * broadcast receiver and the transport buttons keep the play icon and song title in step with
 * AudioPlayer.
 */
package com.renmetra.equalizer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.audioplayer.PlayTestTone;
import com.renmetra.musiclibrary.MusicLibrary;
import com.renmetra.seekbar.VerticalSeekBar;
import com.renmetra.utils.Constants;
import com.renmetra.visualizer.VisualizerActivity;

public class EqualizerPresets extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Ten seekbars share five equalizer bands, so the per-band arrays have five entries and only
	 * indices 0 to 4 of each loop touch bands.
	 */
	private final static int TOTAL_SEEKBARS = 10;
	/**
	 * Last custom progress of each seekbar, in 0 to SEEKBAR_MAX units; being static, it outlives
	 * this activity and is what the disable button restores.
	 */
	public static int DEFAULT_SEEKBAR_PROGRESS[] = new int[TOTAL_SEEKBARS];
	/**
	 * Last level read back from bands 0 to 4, in equalizer units; filled by upDateSeekbars and
	 * pushed back by setSeekbarProgress.
	 */
	public static int DEFAULT_BAND_VALUES[] = new int[5];
	/**
	 * Modes ACCOUSTIC to FLAT are the preset buttons, and DEFAULT is the custom or disabled state.
	 * performClick replays this value when the screen is created again.
	 */
	public static int PRESETMODE = Constants.DEFAULT;
	private TextView display_song_title;
	private ImageButton prev, next, play, btn_visualizer, btn_music,
			btn_equalizer, btn_testtone, disable, accoustic, dance, bass_plus,
			bass_minus, classical, deep, electric, flat, btn_music_library;
	public static int bass_value = 0;
	private View view, top_view1;
	private VerticalSeekBar vertical_seekbar[] = new VerticalSeekBar[TOTAL_SEEKBARS];
	private LinearLayout top_linear, barchart_layout;
	private LayoutInflater inflater;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, which lets onProgressChanged
	 * tell a drag from progress set in code.
	 */
	private boolean isMovingSeekbar = false;
	private Resources resources;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The main layout must be set before any findViewById below; the preset panel is then
		// inflated into top_view, replacing whatever it held.
		setContentView(R.layout.main_screen_layout);
		resources = getResources();
		top_linear = (LinearLayout) this.findViewById(R.id.top_view);
		top_linear.removeAllViews();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		top_view1 = inflater.inflate(R.layout.equalizer_preset, null);
		top_linear.addView(top_view1);

		try {
			disable = (ImageButton) top_view1.findViewById(R.id.btn_disable);
			accoustic = (ImageButton) top_view1
					.findViewById(R.id.btn_accoustic);
			dance = (ImageButton) top_view1.findViewById(R.id.btn_dance);
			bass_plus = (ImageButton) top_view1
					.findViewById(R.id.btn_bass_plus);
			bass_minus = (ImageButton) top_view1
					.findViewById(R.id.btn_bass_minus);
			classical = (ImageButton) top_view1.findViewById(R.id.btn_classic);
			deep = (ImageButton) top_view1.findViewById(R.id.btn_deep);
			electric = (ImageButton) top_view1.findViewById(R.id.btn_electric);
			flat = (ImageButton) top_view1.findViewById(R.id.btn_flat);

			prev = (ImageButton) top_view1.findViewById(R.id.vis_prev);
			next = (ImageButton) top_view1.findViewById(R.id.vis_next);
			play = (ImageButton) top_view1.findViewById(R.id.vis_play);

			display_song_title = (TextView) top_view1
					.findViewById(R.id.songtitle);
			// The listeners are registered before the title lookup, so if the lookup throws
			// only the title stays empty.
			try {
				// Click Listener for Buttons

				prev.setOnClickListener(this);
				next.setOnClickListener(this);
				play.setOnClickListener(this);

				// Preset Buttons

				disable.setOnClickListener(this);
				accoustic.setOnClickListener(this);
				dance.setOnClickListener(this);
				bass_plus.setOnClickListener(this);
				bass_minus.setOnClickListener(this);
				classical.setOnClickListener(this);
				deep.setOnClickListener(this);
				electric.setOnClickListener(this);
				flat.setOnClickListener(this);
				display_song_title.setText(AudioPlayer.mPlaybackManager
						.getSongTitle());
				display_song_title.setSelected(true);
			} catch (Exception e) {
			}

			// The same receiver is registered for both actions, before any step below can throw.
			// The single unregisterReceiver call in onDestroy removes both registrations.
			registerReceiver(receiver, new IntentFilter(
					"com.hb.song.title"));
			registerReceiver(receiver, new IntentFilter(
					"com.hb.song.status"));

			// Shows the icon for the opposite action: pause while playing, play otherwise.
			if (AudioPlayer.player.isPlaying()) {
				play.setBackgroundResource(R.drawable.pause);
			} else {
				play.setBackgroundResource(R.drawable.play);
			}

			// linearLayouts is built by a field initializer at construction, so it already exists
			// here even though it is declared further down.
			linearLayouts[TOP] = (LinearLayout) top_view1
					.findViewById(R.id.top_layout);
			linearLayouts[MIDDLE] = (LinearLayout) top_view1
					.findViewById(R.id.middle_layout);
			linearLayouts[BOTTOM] = (LinearLayout) top_view1
					.findViewById(R.id.bottom_layout);

			// These views come from the activity layout rather than the inflated preset panel.
			barchart_layout = (LinearLayout) findViewById(R.id.new_vis_main_linear);

			btn_music = (ImageButton) findViewById(R.id.btn_music);
			btn_visualizer = (ImageButton) findViewById(R.id.btn_visualizer);
			btn_equalizer = (ImageButton) findViewById(R.id.equalizer);
			btn_testtone = (ImageButton) findViewById(R.id.thirty_hz);
			btn_music_library = (ImageButton) findViewById(R.id.btn_music_library);
			btn_equalizer.setBackgroundResource(R.drawable.eq_h);

			btn_music_library.setOnClickListener(this);
			btn_music.setOnClickListener(this);
			btn_visualizer.setOnClickListener(this);
			btn_testtone.setOnClickListener(this);

			// chartbar must run before performClick, because each replayed preset click ends in
			// updateSetupGui, which writes to the seekbars.
			chartbar();
			performClick();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Replays the stored mode through the real buttons, so it runs the same onClick path as a tap:
	 * equalizer levels, highlighted row and seekbar positions.
	 */
	private void performClick() {
		// For DEFAULT, the disable button restores the saved custom levels. Any value outside
		// ACCOUSTIC to DEFAULT only resets the top row's background.
		switch (PRESETMODE) {
		case Constants.ACCOUSTIC:
			accoustic.performClick();
			break;
		case Constants.DANCE:
			dance.performClick();
			break;
		case Constants.BASS_PLUS:
			bass_plus.performClick();
			break;
		case Constants.BASS_MINUS:
			bass_minus.performClick();
			break;
		case Constants.CLASSICAL:
			classical.performClick();
			break;
		case Constants.DEEP:
			deep.performClick();
			break;
		case Constants.ELECTRIC:
			electric.performClick();
			break;
		case Constants.FLAT:
			flat.performClick();
			break;
		case Constants.DEFAULT:
			disable.performClick();
			break;
		default:
			linearLayouts[TOP]
					.setBackgroundResource(top_bg_images[TOP][0]);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Saves the static arrays before teardown, so both navigation via finish and system
		// teardown persist the current custom levels.
		upDateSharedPreferences();
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Previous and next receive whether playback is currently on, then the title is refreshed
		// from the playback manager.
		case R.id.vis_prev:
			AudioPlayer.mPlaybackManager.playPrevSong(AudioPlayer.player
					.isPlaying());
			display_song_title.setText(AudioPlayer.mPlaybackManager
					.getSongTitle());
			break;

		case R.id.vis_play:
			if (AudioPlayer.player.isPlaying()) {
				AudioPlayer.mPlaybackManager.pause();
				play.setBackgroundResource(R.drawable.play);
			} else {
				AudioPlayer.mPlaybackManager.start();
				play.setBackgroundResource(R.drawable.pause);
			}
			break;

		case R.id.vis_next:
			AudioPlayer.mPlaybackManager.playNextSong(AudioPlayer.player
					.isPlaying());
			display_song_title.setText(AudioPlayer.mPlaybackManager
					.getSongTitle());
			break;

		case R.id.btn_disable:
			// Highlights the first button of the top row, then restores the saved custom band
			// levels and seekbar positions.
			changeBackground(TOP, FIRST);
			PRESETMODE = Constants.DEFAULT;
			setSeekbarProgress();
			break;

		case R.id.btn_accoustic:
			// Each preset case keeps one order: enable the equalizer, push the resource levels to
			// the bands, highlight the button, record the mode, then redraw the bars from the same
			// array. The custom arrays are left untouched, so disable can still bring them back.
			setEnableEq();
			int x[] = resources.getIntArray(R.array.accoustic);
			EqualizerSupporter.setPresetsFromArray(x);
			changeBackground(TOP, SECOND);
			PRESETMODE = Constants.ACCOUSTIC;
			updateSetupGui(PRESETMODE);
			break;

		case R.id.btn_dance:
			setEnableEq();
			x = resources.getIntArray(R.array.dance);
			EqualizerSupporter.setPresetsFromArray(x);
			changeBackground(TOP, THIRD);
			PRESETMODE = Constants.DANCE;
			updateSetupGui(PRESETMODE);
			break;

		case R.id.btn_bass_plus:
			setEnableEq();
			x = resources.getIntArray(R.array.bass_booster);
			EqualizerSupporter.setPresetsFromArray(x);
			changeBackground(MIDDLE, FIRST);
			PRESETMODE = Constants.BASS_PLUS;
			updateSetupGui(PRESETMODE);
			break;

		case R.id.btn_bass_minus:
			setEnableEq();
			x = resources.getIntArray(R.array.bass_reducer);
			EqualizerSupporter.setPresetsFromArray(x);
			PRESETMODE = Constants.BASS_MINUS;
			changeBackground(MIDDLE, SECOND);
			updateSetupGui(PRESETMODE);
			break;

		case R.id.btn_classic:
			setEnableEq();
			x = resources.getIntArray(R.array.classical);
			EqualizerSupporter.setPresetsFromArray(x);
			changeBackground(MIDDLE, THIRD);
			PRESETMODE = Constants.CLASSICAL;
			updateSetupGui(PRESETMODE);
			break;

		case R.id.btn_deep:
			setEnableEq();
			x = resources.getIntArray(R.array.deep);
			EqualizerSupporter.setPresetsFromArray(x);
			changeBackground(BOTTOM, FIRST);
			PRESETMODE = Constants.DEEP;
			updateSetupGui(PRESETMODE);
			break;

		case R.id.btn_electric:
			setEnableEq();
			x = resources.getIntArray(R.array.electric);
			EqualizerSupporter.setPresetsFromArray(x);
			changeBackground(BOTTOM, SECOND);
			PRESETMODE = Constants.ELECTRIC;
			updateSetupGui(PRESETMODE);
			break;

		case R.id.btn_flat:
			setEnableEq();
			x = resources.getIntArray(R.array.flat);
			EqualizerSupporter.setPresetsFromArray(x);
			changeBackground(BOTTOM, THIRD);
			PRESETMODE = Constants.FLAT;
			updateSetupGui(PRESETMODE);
			break;

		// finish alone returns to the previous activity on the back stack; onDestroy still saves
		// the levels.
		case R.id.btn_music:
			finish();
			break;

		case R.id.thirty_hz:
			// Each other screen is started and this one finished, so this screen does not stay on
			// the back stack behind it.
			Intent intent2 = new Intent(EqualizerPresets.this,
					PlayTestTone.class);
			startActivity(intent2);
			finish();
			break;

		case R.id.btn_visualizer:
			Intent intent3 = new Intent(EqualizerPresets.this,
					VisualizerActivity.class);
			startActivity(intent3);
			finish();
			break;
		case R.id.btn_music_library:
			Intent mus_lib = new Intent(EqualizerPresets.this,
					MusicLibrary.class);
			startActivity(mus_lib);
			finish();
			break;
		}

	}

	/**
	 * Only preset clicks enable the equalizer; the null check lets those taps go on when
	 * AudioPlayer has no equalizer.
	 */
	private void setEnableEq() {
		if (AudioPlayer.mEqualizer != null)
			AudioPlayer.mEqualizer.setEnabled(true);
	}

	/**
	 * Marks one button of the three-row grid: rows other than layout_pos get their plain image
	 * from column 0, and row layout_pos gets column btn_no. Example: changeBackground(MIDDLE,
	 * SECOND) sets tab_top_0, tab_middle_2 and tab_bottom_0. A btn_no outside 1 to 3 leaves the
	 * chosen row's background unchanged.
	 */
	private void changeBackground(int layout_pos, int btn_no) {
		for (int i = 0; i < 3; i++) {
			for (int j = 1; j < 4; j++) {
				if (i == layout_pos) {
					if (j == btn_no) {
						linearLayouts[i]
								.setBackgroundResource(top_bg_images[i][j]);
					}
				} else {
					linearLayouts[i]
							.setBackgroundResource(top_bg_images[i][0]);
				}
			}
		}
	}

	// ---------------------- START CHART BAR-------------------- //

	private LinearLayout[] linearLayouts = new LinearLayout[3];
	private final int TOP = 0, MIDDLE = 1, BOTTOM = 2;
	private final int FIRST = 1, SECOND = 2, THIRD = 3;
	/**
	 * One row per layout; column 0 is the unselected strip and columns 1 to 3 show the first,
	 * second or third button highlighted.
	 */
	private final int top_bg_images[][] = new int[][] {
			{ R.drawable.tab_top_0, R.drawable.tab_top_1, R.drawable.tab_top_2,
					R.drawable.tab_top_3 },
			{ R.drawable.tab_middle_0, R.drawable.tab_middle_1,
					R.drawable.tab_middle_2, R.drawable.tab_middle_3 },
			{ R.drawable.tab_bottom_0, R.drawable.tab_bottom_1,
					R.drawable.tab_bottom_2, R.drawable.tab_bottom_3 } };

	/**
	 * Replaces the chart area with a fresh chartbar layout, collects its ten seekbars in order and
	 * gives each the full level span as its maximum, so progress 0 stands for minEqLevel.
	 */
	private void chartbar() {

		try {
			view = inflater.inflate(R.layout.chartbar, null);
			barchart_layout.removeAllViews();
			barchart_layout.addView(view);

			vertical_seekbar[0] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar1);
			vertical_seekbar[1] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar2);
			vertical_seekbar[2] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar3);
			vertical_seekbar[3] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar4);
			vertical_seekbar[4] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar5);
			vertical_seekbar[5] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar6);
			vertical_seekbar[6] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar7);
			vertical_seekbar[7] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar8);
			vertical_seekbar[8] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar9);
			vertical_seekbar[9] = (VerticalSeekBar) view
					.findViewById(R.id.verticalSeekBar10);

			for (int i = 0; i < TOTAL_SEEKBARS; i++) {
				vertical_seekbar[i]
						.setOnSeekBarChangeListener(this);
				// With a hypothetical range of -1500 to 1500, each bar runs from 0 to 3000.
				vertical_seekbar[i].setMax(AudioPlayer.maxEqLevel
						- AudioPlayer.minEqLevel);
				vertical_seekbar[i].refreshDrawableState();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	// Seek Bar changing events
	private final int SEEKBAR_MAX = AudioPlayer.maxEqLevel
			- AudioPlayer.minEqLevel;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// SEEKBAR_MAX is taken from AudioPlayer when this activity object is constructed; progress
		// is clamped into 0 to that value before use.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > SEEKBAR_MAX) {
			progress = SEEKBAR_MAX;
		}
		// The chosen band is later set to minEqLevel + progress; with a hypothetical minEqLevel of
		// -1500, progress 1200 gives level -300.
		short band = 0;

		// setProgress calls made from code also land here. Only touch drags change the bands and
		// switch the mode to custom (DEFAULT), so redrawing a preset cannot overwrite it.
		if (isMovingSeekbar) {
			PRESETMODE = Constants.DEFAULT;
			// Seekbars 1 and 2 drive band 0, 3 and 4 band 1, 5 and 6 band 2, 7 to 9 band 3 and 10
			// band 4, matching the index ranges in EqualizerSupporter; an unknown id keeps band 0.
			switch (seekBar.getId()) {
			case R.id.verticalSeekBar1:
				band = 0;
				break;

			case R.id.verticalSeekBar2:
				band = 0;
				break;

			case R.id.verticalSeekBar3:
				band = 1;
				break;

			case R.id.verticalSeekBar4:
				band = 1;
				break;

			case R.id.verticalSeekBar5:
				band = 2;
				break;

			case R.id.verticalSeekBar6:
				band = 2;
				break;

			case R.id.verticalSeekBar7:
				band = 3;
				break;

			case R.id.verticalSeekBar8:
				band = 3;
				break;

			case R.id.verticalSeekBar9:
				band = 3;
				break;

			case R.id.verticalSeekBar10:
				band = 4;
				break;

			default:

				break;
			}

			// apply the new level to the band this seekbar belongs to

			AudioPlayer.mEqualizer.setBandLevel(band,
					(short) (AudioPlayer.minEqLevel + progress));
			// Snapshots the new custom state right away, so it is what disable restores and what
			// onDestroy saves.
			upDateSeekbars();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isMovingSeekbar = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isMovingSeekbar = false;
	}

	/**
	 * Handles the two actions registered in onCreate and only updates this screen's views.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context _context, Intent _intent) {

			String action = _intent.getAction();
			if (action.equals("com.hb.song.status")) {
				// A status intent without the ispause extra counts as playing and shows the pause
				// icon.
				boolean isPaused = _intent
						.getBooleanExtra("ispause", false);

				if (isPaused) {
					play.setBackgroundResource(R.drawable.play);
				} else {
					play.setBackgroundResource(R.drawable.pause);
				}

			} else if (action.equals("com.hb.song.title")) {
				String title = _intent
						.getStringExtra("title");
				display_song_title.setSelected(true);
				display_song_title.setText(title);
			}
		}
	};

	/**
	 * Bands are read back from the equalizer rather than from the bars, because two or three bars
	 * share a band and only the last one moved sets its level. Each bar's progress is stored
	 * clamped to 0 to SEEKBAR_MAX.
	 */
	private void upDateSeekbars() {
		int x;
		for (int i = 0; i < TOTAL_SEEKBARS; i++) {
			x = vertical_seekbar[i].getProgress();
			if (i < 5) {
				DEFAULT_BAND_VALUES[i] = AudioPlayer.mEqualizer
						.getBandLevel((short) i);
			}
			if ((x <= SEEKBAR_MAX) && (x >= 0))
				DEFAULT_SEEKBAR_PROGRESS[i] = x;
			else if (x > SEEKBAR_MAX)
				DEFAULT_SEEKBAR_PROGRESS[i] = SEEKBAR_MAX;
			else
				DEFAULT_SEEKBAR_PROGRESS[i] = 0;
		}
	}

	/**
	 * Reverses upDateSeekbars: pushes the stored levels to bands 0 to 4 and moves all ten bars.
	 * The setProgress calls reach onProgressChanged but change no band, since no drag is in
	 * progress. Before any drag in this process the static arrays hold zeros, so bands get level 0
	 * and bars progress 0.
	 */
	private void setSeekbarProgress() {
		for (int i = 0; i < TOTAL_SEEKBARS; i++) {
			if (i < 5) {
				AudioPlayer.mEqualizer.setBandLevel((short) i,
						(short) DEFAULT_BAND_VALUES[i]);
			}
			vertical_seekbar[i].setProgress(DEFAULT_SEEKBAR_PROGRESS[i]);
		}
	}

	/**
	 * Keys are band_frequency0 to band_frequency4 and progress0 to progress9; commit writes
	 * synchronously before onDestroy continues.
	 */
	private void upDateSharedPreferences() {
		SharedPreferences sh = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sh.edit();
		for (int i = 0; i < TOTAL_SEEKBARS; i++) {
			if (i < 5) {
				editor.putInt("band_frequency" + i, DEFAULT_BAND_VALUES[i]);
			}
			editor.putInt("progress" + i, DEFAULT_SEEKBAR_PROGRESS[i]);
		}
		editor.commit();
	}

	/**
	 * Preset arrays hold band levels and are shifted by minEqLevel into progress, while the
	 * DEFAULT array already holds progress and is used as is. Example with a hypothetical
	 * minEqLevel of -1500: a preset value of 300 becomes progress 1800.
	 */
	private void updateSetupGui(int preset_mode) {
		int temp[] = new int[TOTAL_SEEKBARS];
		switch (preset_mode) {
		case Constants.ACCOUSTIC:
			temp = resources.getIntArray(R.array.accoustic);
			break;
		case Constants.DANCE:
			temp = resources.getIntArray(R.array.dance);
			break;
		case Constants.BASS_PLUS:
			temp = resources.getIntArray(R.array.bass_booster);
			break;
		case Constants.BASS_MINUS:
			temp = resources.getIntArray(R.array.bass_reducer);
			break;
		case Constants.CLASSICAL:
			temp = resources.getIntArray(R.array.classical);
			break;
		case Constants.DEEP:
			temp = resources.getIntArray(R.array.deep);
			break;
		case Constants.ELECTRIC:
			temp = resources.getIntArray(R.array.electric);
			break;
		case Constants.FLAT:
			temp = resources.getIntArray(R.array.flat);
			break;
		case Constants.DEFAULT:
			temp = DEFAULT_SEEKBAR_PROGRESS;
			break;
		}
		for (int i = 0; i < TOTAL_SEEKBARS; i++) {
			if (preset_mode == Constants.DEFAULT) {
				vertical_seekbar[i].setProgress(temp[i]);
			} else {
				int progress = temp[i] - AudioPlayer.minEqLevel;
				vertical_seekbar[i].setProgress(progress);
			}
		}
	}

	// ---------------------- END CHART BAR-------------------- //
}
