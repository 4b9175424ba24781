/*
 * Runs the equalizer screen: a presets panel of nine buttons in three rows, and a manual panel of
 * ten vertical sliders that drive the five bands of the shared equalizer in AudioPlayer. A preset
 * button loads a level array from resources, hands it to EqualizerSupporter.setPresetsFromArray,
 * highlights its row and stores PRESETMODE. Opening the manual panel then positions the sliders
 * from that mode. A slider drag writes a band level directly and snapshots slider positions and
 * band levels into static arrays; the disable button reapplies them and onDestroy saves them to
 * shared preferences. PRESETMODE and these arrays are static, so a new instance replays them
 * through performClick in onCreate.
 */
package com.renmetra.phoneequalizer;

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

public class EqualizerPhonePresets extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private ImageButton btn_music, btn_visualizer, btn_equalizer, btn_testtone,
			btn_manual, btn_preset, btn_music_library;
	public static final int EQUALIZE_CLASS = 3;
	private LinearLayout presets_screen, manual_screen;
	private ImageButton prev, play, next;
	/**
	 * Static, so the chosen mode outlives this activity instance; onCreate replays it through
	 * performClick and the manual panel reads it to place the sliders.
	 */
	public static int PRESETMODE = Constants.DEFAULT;
	public static short bass_value = 0;
	/**
	 * Starts true and becomes false the first time the disable button is pressed; from then on
	 * onCreate resets the top row to its unselected image.
	 */
	private static boolean flag = true;
	private ImageButton disable, accoustic, dance, bass_plus, bass_minus,
			classical, deep, electric, flat;
	private LinearLayout top_linear;
	private TextView display_song_title;
	private LayoutInflater inflater;
	private View top_view;

	/**
	 * Column indexes into top_bg_images; column 0 is the row image with no button selected.
	 */
	private final int FIRST = 1, SECOND = 2, THIRD = 3;

	/**
	 * One layout per row of three preset buttons; the row's background image shows which button is
	 * selected.
	 */
	private LinearLayout[] linearLayouts = new LinearLayout[3];
	/**
	 * Rows follow TOP, MIDDLE and BOTTOM; in each row column 0 shows no selection and columns 1 to
	 * 3 highlight the first, second or third button.
	 */
	private final int[][] top_bg_images = {
			{ R.drawable.tab_top_0, R.drawable.tab_top_1, R.drawable.tab_top_2,
					R.drawable.tab_top_3 },
			{ R.drawable.tab_middle_0, R.drawable.tab_middle_1,
					R.drawable.tab_middle_2, R.drawable.tab_middle_3 },
			{ R.drawable.tab_bottom_0, R.drawable.tab_bottom_1,
					R.drawable.tab_bottom_2, R.drawable.tab_bottom_3 } };

	private Resources resources;

	private static final int TOTAL_SEEKBARS = 10;
	private VerticalSeekBar[] vertical_seekbar = new VerticalSeekBar[TOTAL_SEEKBARS];
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, so setProgress calls made by
	 * code do not write the equalizer or change the mode.
	 */
	private boolean isMovingSeekbar = false;
	/**
	 * Progress 0 stands for minEqLevel, so with levels -1500 to 1500 this is 3000; it is read from
	 * AudioPlayer when the activity object is built.
	 */
	private final int SEEKBAR_MAX = AudioPlayer.maxEqLevel
			- AudioPlayer.minEqLevel;
	/**
	 * Slider positions from the last manual drag, each kept within 0 to SEEKBAR_MAX; shared by
	 * every instance and saved in onDestroy.
	 */
	public static int DEFAULT_SEEKBAR_PROGRESS[] = new int[TOTAL_SEEKBARS];
	/**
	 * Equalizer levels of bands 0 to 4, read back from the equalizer after each manual drag.
	 */
	public static int DEFAULT_BAND_VALUES[] = new int[5];

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context mcontext, Intent intent) {
			String action = intent.getAction();
			// A status broadcast with ispause true shows the play icon; otherwise the pause icon.
			if (action.equals("com.hb.song.status")) {
				boolean b = intent.getBooleanExtra("ispause", false);
				if (b)
					play.setBackgroundResource(R.drawable.play);
				else
					play.setBackgroundResource(R.drawable.pause);
			} else if (action.equals("com.hb.song.title")) {
				String str = intent.getStringExtra("title");
				// The selected state is set again before the new title goes in, as onCreate does.
				display_song_title.setSelected(true);
				display_song_title.setText(str);
			}
		}
	};

	/**
	 * Row indexes into linearLayouts and the first dimension of top_bg_images.
	 */
	private final int TOP = 0, MIDDLE = 1, BOTTOM = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_layout);
		resources = getResources();

		top_linear = (LinearLayout) findViewById(R.id.top_view);
		// The top slot is emptied so that only the equalizer_preset view is shown in it.
		top_linear.removeAllViews();
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		top_view = inflater.inflate(R.layout.equalizer_preset, null);
		top_linear.addView(top_view);
		disable = (ImageButton) top_view.findViewById(R.id.btn_disable);
		accoustic = (ImageButton) top_view.findViewById(R.id.btn_accoustic);
		dance = (ImageButton) top_view.findViewById(R.id.btn_dance);
		bass_plus = (ImageButton) top_view.findViewById(R.id.btn_bass_plus);
		bass_minus = (ImageButton) top_view.findViewById(R.id.btn_bass_minus);
		classical = (ImageButton) top_view.findViewById(R.id.btn_classic);
		deep = (ImageButton) top_view.findViewById(R.id.btn_deep);
		electric = (ImageButton) top_view.findViewById(R.id.btn_electric);
		flat = (ImageButton) top_view.findViewById(R.id.btn_flat);

		prev = (ImageButton) top_view.findViewById(R.id.vis_prev);
		next = (ImageButton) top_view.findViewById(R.id.vis_next);
		play = (ImageButton) top_view.findViewById(R.id.vis_play);

		// The sliders come from the activity layout, not from the inflated top view.
		vertical_seekbar[0] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar1);
		vertical_seekbar[1] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar2);
		vertical_seekbar[2] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar3);
		vertical_seekbar[3] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar4);
		vertical_seekbar[4] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar5);
		vertical_seekbar[5] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar6);
		vertical_seekbar[6] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar7);
		vertical_seekbar[7] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar8);
		vertical_seekbar[8] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar9);
		vertical_seekbar[9] = (VerticalSeekBar) findViewById(R.id.verticalSeekBar10);

		for (int i = 0; i < TOTAL_SEEKBARS; i++) {
			vertical_seekbar[i].setMax(AudioPlayer.maxEqLevel
					- AudioPlayer.minEqLevel);
			vertical_seekbar[i].setOnSeekBarChangeListener(this);
		}
		display_song_title = (TextView) top_view.findViewById(R.id.songtitle);
		display_song_title.setText(AudioPlayer.mPlaybackManager.getSongTitle());
		display_song_title.setSelected(true);
		// The icon starts from the player's current state, because the receiver only reports later
		// changes.
		if (AudioPlayer.player.isPlaying())
			play.setBackgroundResource(R.drawable.pause);
		else
			play.setBackgroundResource(R.drawable.play);
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		play.setOnClickListener(this);
		disable.setOnClickListener(this);
		accoustic.setOnClickListener(this);
		dance.setOnClickListener(this);
		bass_plus.setOnClickListener(this);
		bass_minus.setOnClickListener(this);
		classical.setOnClickListener(this);
		deep.setOnClickListener(this);
		electric.setOnClickListener(this);
		flat.setOnClickListener(this);

		linearLayouts[TOP] = (LinearLayout) top_view
				.findViewById(R.id.top_layout);
		linearLayouts[MIDDLE] = (LinearLayout) top_view
				.findViewById(R.id.middle_layout);
		linearLayouts[BOTTOM] = (LinearLayout) top_view
				.findViewById(R.id.bottom_layout);
		btn_music = (ImageButton) findViewById(R.id.btn_music);
		btn_visualizer = (ImageButton) findViewById(R.id.btn_visualizer);
		btn_equalizer = (ImageButton) findViewById(R.id.equalizer);
		btn_testtone = (ImageButton) findViewById(R.id.thirty_hz);
		btn_music_library = (ImageButton) findViewById(R.id.btn_music_library);
		btn_manual = (ImageButton) findViewById(R.id.btn_manual);
		btn_preset = (ImageButton) findViewById(R.id.btn_preset);
		presets_screen = (LinearLayout) findViewById(R.id.screen1);
		manual_screen = (LinearLayout) findViewById(R.id.screen2);

		btn_equalizer.setBackgroundResource(R.drawable.eq_h);

		btn_music_library.setOnClickListener(this);
		btn_music.setOnClickListener(this);
		btn_visualizer.setOnClickListener(this);
		btn_testtone.setOnClickListener(this);
		btn_manual.setOnClickListener(this);
		btn_preset.setOnClickListener(this);
		// The same receiver is registered for both actions; the single unregister in onDestroy
		// removes both.
		registerReceiver(this.receiver, new IntentFilter(
				"com.hb.song.title"));
		registerReceiver(this.receiver, new IntentFilter(
				"com.hb.song.status"));
		if (!flag) {
			linearLayouts[TOP].setBackgroundResource(top_bg_images[TOP][0]);
		}
		manual_screen.setFocusableInTouchMode(true);
		// Replays the stored mode as a button click, which applies its levels to the equalizer and
		// highlights its button before the user sees the screen.
		performClick();

	}

	@Override
	protected void onDestroy() {
		// Saves the manual values before teardown.
		upDateSharedPreferences();
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_manual:
			// The sliders are positioned from the current mode before the manual panel is shown.
			updateSetupGui(PRESETMODE);
			presets_screen.setVisibility(View.GONE);
			manual_screen.setVisibility(View.VISIBLE);
			btn_preset.setVisibility(View.VISIBLE);
			btn_manual.setVisibility(View.GONE);

			break;

		case R.id.btn_preset:
			presets_screen.setVisibility(View.VISIBLE);
			manual_screen.setVisibility(View.GONE);
			btn_preset.setVisibility(View.GONE);
			btn_manual.setVisibility(View.VISIBLE);
			break;

		case R.id.vis_prev:

			// The title is set right away from the playback manager rather than waiting for a
			// title broadcast.
			AudioPlayer.mPlaybackManager
					.playPrevSong(AudioPlayer.player.isPlaying());
			display_song_title.setText(AudioPlayer.mPlaybackManager
					.getSongTitle());
			break;
		case R.id.vis_play:
			if (AudioPlayer.player != null) {
				if (AudioPlayer.player.isPlaying()) {
					AudioPlayer.mPlaybackManager.pause();
					play.setBackgroundResource(R.drawable.play);
				} else {
					AudioPlayer.mPlaybackManager.start();
					play.setBackgroundResource(R.drawable.pause);
				}
			}
			break;
		case R.id.vis_next:
			AudioPlayer.mPlaybackManager
					.playNextSong(AudioPlayer.player.isPlaying());
			display_song_title.setText(AudioPlayer.mPlaybackManager
					.getSongTitle());
			break;
		// Disable highlights the first top button, switches to DEFAULT mode and restores the saved
		// band levels and slider positions.
		case R.id.btn_disable:
			flag = false;
			changeBackground(TOP, FIRST);
			PRESETMODE = Constants.DEFAULT;
			setSeekbarProgress();
			break;

		case R.id.btn_accoustic:
			// Each preset case enables the equalizer, applies its array, highlights its button and
			// records its mode; for example bass plus gives row MIDDLE, image tab_middle_1.
			setEnableEq();
			int[] accousticLevels = resources.getIntArray(R.array.accoustic);
			EqualizerSupporter.setPresetsFromArray(accousticLevels);
			changeBackground(TOP, SECOND);
			PRESETMODE = Constants.ACCOUSTIC;
			break;
		case R.id.btn_dance:
			setEnableEq();
			int[] danceLevels = resources.getIntArray(R.array.dance);
			EqualizerSupporter.setPresetsFromArray(danceLevels);
			changeBackground(TOP, THIRD);
			PRESETMODE = Constants.DANCE;
			break;
		case R.id.btn_bass_plus:
			setEnableEq();
			int[] boosterLevels = resources.getIntArray(R.array.bass_booster);
			EqualizerSupporter.setPresetsFromArray(boosterLevels);
			changeBackground(MIDDLE, FIRST);
			PRESETMODE = Constants.BASS_PLUS;
			break;
		case R.id.btn_bass_minus:
			setEnableEq();
			int[] reducerLevels = resources.getIntArray(R.array.bass_reducer);
			EqualizerSupporter.setPresetsFromArray(reducerLevels);
			PRESETMODE = Constants.BASS_MINUS;
			changeBackground(MIDDLE, SECOND);

			break;
		case R.id.btn_classic:
			setEnableEq();
			int[] classicalLevels = resources.getIntArray(R.array.classical);
			EqualizerSupporter.setPresetsFromArray(classicalLevels);
			changeBackground(MIDDLE, THIRD);
			PRESETMODE = Constants.CLASSICAL;
			break;
		case R.id.btn_deep:
			setEnableEq();
			int[] deepLevels = resources.getIntArray(R.array.deep);
			EqualizerSupporter.setPresetsFromArray(deepLevels);
			changeBackground(BOTTOM, FIRST);
			PRESETMODE = Constants.DEEP;
			break;
		case R.id.btn_electric:
			setEnableEq();
			int[] electricLevels = resources.getIntArray(R.array.electric);
			EqualizerSupporter.setPresetsFromArray(electricLevels);
			changeBackground(BOTTOM, SECOND);
			PRESETMODE = Constants.ELECTRIC;
			break;
		case R.id.btn_flat:
			setEnableEq();
			int[] flatLevels = resources.getIntArray(R.array.flat);
			EqualizerSupporter.setPresetsFromArray(flatLevels);
			changeBackground(BOTTOM, THIRD);
			PRESETMODE = Constants.FLAT;
			break;
		case R.id.btn_music:
			// Closing this activity returns to whatever activity is below it.
			finish();
			break;
		case R.id.thirty_hz:
			// Each navigation button starts its screen and then finishes this one, so the
			// equalizer is not left behind it in the back stack.
			Intent intent = new Intent(this, PlayTestTone.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_visualizer:
			Intent intent1 = new Intent(this, VisualizerActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.btn_music_library:
			Intent it = new Intent(this, MusicLibrary.class);
			startActivity(it);
			finish();
			break;

		}
	}

	/**
	 * Highlights one button and clears the other rows: for (MIDDLE, SECOND) the middle row gets
	 * tab_middle_2 and the top and bottom rows get image 0. The selected row keeps its image only
	 * for j equal to btn_no.
	 */
	private void changeBackground(int layout_pos, int btn_no) {

		for (int i = 0; i < 3; i++) {
			for (int j = 1; j < 4; j++) {
				if (i == layout_pos) {
					if (j == btn_no) {
						linearLayouts[i]
								.setBackgroundResource(top_bg_images[i][j]);
					}
				} else
					linearLayouts[i].setBackgroundResource(top_bg_images[i][0]);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Brings the play icon back in line with the player when the screen returns to the front.
		if (AudioPlayer.player.isPlaying())
			play.setBackgroundResource(R.drawable.pause);
		else
			play.setBackgroundResource(R.drawable.play);
	}

	/**
	 * Chooses the slider source for a mode: a preset reads its resource array of band levels, and
	 * DEFAULT takes the saved progress array.
	 */
	private void updateSetupGui(int preset_mode) {
		int[] temp = new int[TOTAL_SEEKBARS];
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
			// DEFAULT values are already seekbar progress. Preset arrays hold band levels and are
			// shifted by minEqLevel: level 300 with min -1500 gives progress 1800. Each array
			// needs at least ten entries. An unknown mode leaves temp all zero, which puts every
			// slider at level 0 (progress -minEqLevel).
			if (preset_mode == Constants.DEFAULT) {
				vertical_seekbar[i].setProgress(temp[i]);
			} else {
				int progress = temp[i] - AudioPlayer.minEqLevel;
				vertical_seekbar[i].setProgress(progress);
			}
		}
	}

	/**
	 * Stores the five band levels as band_frequency0 to 4 and the ten positions as progress0 to 9;
	 * commit writes them before returning.
	 */
	private void upDateSharedPreferences() {
		SharedPreferences sh = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sh.edit();
		for (int i = 0; i < TOTAL_SEEKBARS; i++) {
			// Only the first five indexes have a band value.
			if (i < 5)
				editor.putInt("band_frequency" + i, DEFAULT_BAND_VALUES[i]);
			editor.putInt("progress" + i, DEFAULT_SEEKBAR_PROGRESS[i]);
		}
		editor.commit();
	}

	/**
	 * Copies every slider's position into DEFAULT_SEEKBAR_PROGRESS, clamped: 3100 with a maximum
	 * of 3000 is stored as 3000 and -5 as 0. Band levels are read back from the equalizer, because
	 * two or three sliders share one band.
	 */
	private void upDateSeekbars() {

		for (int i = 0; i < TOTAL_SEEKBARS; i++) {
			int x = vertical_seekbar[i].getProgress();

			if (i < 5)
				DEFAULT_BAND_VALUES[i] = AudioPlayer.mEqualizer
						.getBandLevel((short) i);
			if ((x <= SEEKBAR_MAX) && (x >= 0)) {
				DEFAULT_SEEKBAR_PROGRESS[i] = x;
			} else if (x > SEEKBAR_MAX)
				DEFAULT_SEEKBAR_PROGRESS[i] = SEEKBAR_MAX;
			else
				DEFAULT_SEEKBAR_PROGRESS[i] = 0;

		}

	}

	/**
	 * Nothing happens when no equalizer exists.
	 */
	private void setEnableEq() {
		if (AudioPlayer.mEqualizer != null)
			AudioPlayer.mEqualizer.setEnabled(true);
	}

	/**
	 * Band levels go first, then the slider positions; isMovingSeekbar is false here, so these
	 * setProgress calls do not write the equalizer again.
	 */
	private void setSeekbarProgress() {
		for (int i = 0; i < TOTAL_SEEKBARS; i++) {
			if (i < 5)
				setEqBandLevel((short) i, (short) DEFAULT_BAND_VALUES[i]);
			vertical_seekbar[i].setProgress(DEFAULT_SEEKBAR_PROGRESS[i]);

		}
	}

	/**
	 * Drops a band of 5 or more, or a level outside minEqLevel to maxEqLevel, without error; an
	 * unset band value of 0 is applied only when 0 is within that range.
	 */
	private void setEqBandLevel(short band, short value) {
		if (band < 5 && (value >= AudioPlayer.minEqLevel)
				&& value <= AudioPlayer.maxEqLevel) {
			AudioPlayer.mEqualizer.setBandLevel(band, value);
		}
	}

	/**
	 * Calls the click handler of the button for PRESETMODE; a mode with no button only resets the
	 * top row to its unselected image.
	 */
	private void performClick() {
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
			linearLayouts[TOP].setBackgroundResource(top_bg_images[TOP][0]);
			break;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Keeps progress within 0 to SEEKBAR_MAX before it becomes a level.
		if (progress < 0)
			progress = 0;
		if (progress > SEEKBAR_MAX)
			progress = SEEKBAR_MAX;
		// An unmatched slider id writes to band 0.
		short band = 0;
		if (isMovingSeekbar) {
			// Any manual drag switches to DEFAULT mode, so performClick and the disable button later
			// restore these hand-set values.
			PRESETMODE = Constants.DEFAULT;
			// ten seekbars share the equalizer's five bands
			switch (seekBar.getId()) {

			// Sliders 1 and 2 drive band 0, 3 and 4 band 1, 5 and 6 band 2, 7 to 9 band 3, and 10
			// band 4, the same grouping that setPresetsFromArray uses.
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
			}
			// The level is minEqLevel plus progress: progress 2000 with a minimum of -1500 gives
			// 500.
			AudioPlayer.mEqualizer.setBandLevel(band,
					(short) (AudioPlayer.minEqLevel + progress));
			// Takes a snapshot after each change so that the disable button and onDestroy see the
			// latest values.
			upDateSeekbars();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Marks the start of a user drag, so onProgressChanged writes to the equalizer.
		isMovingSeekbar = true;

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isMovingSeekbar = false;

	}
}
