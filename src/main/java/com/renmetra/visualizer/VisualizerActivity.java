/*
 * Shows a music screen that switches between a spectrum visualizer and a VU meter, with playback
 * buttons, the song title and buttons that open other screens. onCreate builds the views and
 * registers a receiver for title and play/pause broadcasts. It then calls setupVisualizerFxAndUI,
 * which attaches a Visualizer to AudioPlayer's audio session, so each FFT capture turns the meter
 * needle and redraws the spectrum. Swipes toggle the shown view. A long press or the options
 * button opens a theme dialog whose lists edit pending values that only its OK button commits.
 * Display mode, colour and style live in public static fields, so they outlast each activity
 * instance.
 */
package com.renmetra.visualizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.audioplayer.PlayTestTone;
import com.renmetra.gesture.SimpleGestureFilter;
import com.renmetra.main.MainActivity;
import com.renmetra.musiclibrary.MusicLibrary;
import com.renmetra.utils.CheckableListAdapter;
import com.renmetra.utils.Constants;
import com.renmetra.vumeter.PhoneVumeter;
import com.renmetra.vumeter.TabletVumeter;

public class VisualizerActivity extends Activity implements View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener, AdapterView.OnItemClickListener {

	public static final String CLASSIC = "Color - Classic";
	public static final String VUMETER = "Vu-Meter";
	/**
	 * Set to CLASSIC or VUMETER each time the view shown in mLinearLayout changes.
	 */
	public static String DISPLAY_MODE = CLASSIC;
	public static String Visualizer_Display_Color = null;
	/**
	 * THEME_COLOR indexes Constants.colors and THEME_STYLE indexes Constants.styles (1 selects
	 * Bars_Peaks). Both change only when the theme dialog is confirmed in classic mode.
	 */
	public static int THEME_COLOR = 4;
	public static int THEME_STYLE = 1;
	private VisualizerView mVisualizerView;
	private TextView display_song_title;
	/**
	 * The inflated meter layout, kept detached until a swipe or the dialog swaps it into
	 * mLinearLayout in place of the visualizer.
	 */
	private View compass_view;
	/**
	 * 1 while the visualizer is shown and 0 while the meter is shown, matching positions in
	 * Constants.VisualizerModes; flag is true exactly when this is 1.
	 */
	private int MODE = 1;
	public static final int PORTRAIT = 1, LANDSCAPE = 2;
	private LayoutInflater inflator;
	private View view;
	private ImageButton btn_music_library = null;
	private AlertDialog themes_dialog;
	private AlertDialog.Builder builder;
	private ImageButton prev, play, next;
	private ImageButton btn_music, btn_visualizer, btn_equalizer, btn_testtone;
	private ImageButton settings;
	private int theme_mode;
	private boolean flag = true;
	private LinearLayout mLinearLayout;
	private View top_view = null;
	private LinearLayout top_linear = null;
	private Button dialogButton, dialogCancelButton;
	/**
	 * color_value, style_value and theme_mode are the dialog's pending choices, copied from the
	 * current settings each time it opens.
	 */
	private int color_value;
	private int style_value;
	private SimpleGestureFilter detector;
	ListView listview1, listview2, listview3;
	public PhoneVumeter phoneVumeterView;
	public TabletVumeter tabletVumeter;

	/**
	 * Registered in onCreate for the title and status actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// It matches the action String of the broadcaster and if the action
			// is matched
			// then it'll be displayed on its name.
			String action = intent.getAction();
			if (action.equals("com.hb.song.status")) {
				// The extra defaults to false, so a status broadcast without it shows the pause
				// icon.
				boolean b = intent.getBooleanExtra("ispause", false);
				if (b) {
					play.setBackgroundResource(R.drawable.play);
				} else {
					play.setBackgroundResource(R.drawable.pause);
				}
			} else if (action.equals("com.hb.song.title")) {
				// Here we will receive the String title and it's show on the
				// bottom of the Activity.
				String str = intent.getStringExtra("title");
				// Selecting the TextView lets it scroll if the layout gives it marquee
				// ellipsizing.
				display_song_title.setSelected(true);
				display_song_title.setText(str);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_layout);
		inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		compass_view = inflator.inflate(R.layout.meter_layout, null);
		// Only the meter type matching MainActivity.isPhone is looked up, so the other meter field
		// stays null. Both start with the needle at 270.
		if (MainActivity.isPhone) {
			phoneVumeterView = (PhoneVumeter) compass_view
					.findViewById(R.id.mycompassview);
			phoneVumeterView.updateDirection(270.0F);
		} else {
			tabletVumeter = (TabletVumeter) compass_view
					.findViewById(R.id.mycompassview);
			tabletVumeter.updateDirection(270.0F);
		}

		// Layout to display the visualizer view

		top_linear = (LinearLayout) findViewById(R.id.top_view);
		// Clearing the container first leaves new_visualizer as its only child.
		top_linear.removeAllViews();
		top_view = ((LayoutInflater) VisualizerActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.new_visualizer, null);
		top_linear.addView(top_view);
		mLinearLayout = (LinearLayout) top_view
				.findViewById(R.id.new_vis_main_linear);

		// This is controls panel in visualizer.

		prev = (ImageButton) top_view.findViewById(R.id.vis_prev);
		next = (ImageButton) top_view.findViewById(R.id.vis_next);
		play = (ImageButton) top_view.findViewById(R.id.vis_play);
		settings = (ImageButton) top_view.findViewById(R.id.vis_options);
		display_song_title = (TextView) this.findViewById(R.id.songtitle);
		// Shows the current title at once; later changes arrive through the receiver.
		display_song_title.setText(AudioPlayer.mPlaybackManager.getSongTitle());
		registerReceiver(receiver, new IntentFilter("com.hb.song.title"));
		registerReceiver(receiver, new IntentFilter("com.hb.song.status"));
		// Unlike the play click handler, this reads AudioPlayer.player without a null check, so
		// the player must exist before this screen opens.
		if (AudioPlayer.player.isPlaying()) {
			play.setBackgroundResource(R.drawable.pause);
		} else {
			play.setBackgroundResource(R.drawable.play);
		}

		// This is Main menu to navigate in another pages of Activity.
		btn_music = (ImageButton) this.findViewById(R.id.btn_music);
		btn_visualizer = (ImageButton) this.findViewById(R.id.btn_visualizer);
		btn_equalizer = (ImageButton) this.findViewById(R.id.equalizer);
		btn_testtone = (ImageButton) this.findViewById(R.id.thirty_hz);
		btn_music_library = (ImageButton) this
				.findViewById(R.id.btn_music_library);

		// The highlighted icon marks this as the current screen, and btn_visualizer gets no click
		// listener.
		btn_visualizer.setBackgroundResource(R.drawable.visualizer_h);

		// Adding the setOnClickListener to buttons.
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		play.setOnClickListener(this);
		settings.setOnClickListener(this);
		btn_equalizer.setOnClickListener(this);
		btn_music.setOnClickListener(this);
		btn_testtone.setOnClickListener(this);
		btn_music_library.setOnClickListener(this);

		// Must run after mLinearLayout is found, because it adds the new VisualizerView to it.
		setupVisualizerFxAndUI();
		
		
		// We have created the Visualizer object now we have to set the
		// enable property to true. If that failed there is none, and the bars stay empty.

		if (AudioPlayer.mVisualizer != null)
			AudioPlayer.mVisualizer.setEnabled(true);
		// Needed before any touch arrives, since dispatchTouchEvent passes every event to it.
		detector = new SimpleGestureFilter(this, this);
		// Returning true consumes the long press, so it only opens the theme dialog.
		mLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ThemesDialog();
				return true;
			}
		});

	}

	/*
	 * This method is used for creating the VisualizerView object.
	 */
	private void setupVisualizerFxAndUI() {

		// Each call drops the old view and adds a new VisualizerView, so mVisualizerView is always
		// the one on screen.
		mLinearLayout.removeAllViews();
		mVisualizerView = new VisualizerView(this);
		mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mLinearLayout.addView(mVisualizerView);
		try {
			// Attaches to the player's audio session and replaces any Visualizer that AudioPlayer
			// already held, releasing it first.
			if (AudioPlayer.mVisualizer != null)
				AudioPlayer.mVisualizer.release();
			// Any exception from constructing or setting up the Visualizer goes to the catch
			// below.
			AudioPlayer.mVisualizer = new Visualizer(AudioPlayer.SessionId);
			// Index 1 of the range is the largest capture size, which gives the finest FFT.
			AudioPlayer.mVisualizer.setCaptureSize(Visualizer
					.getCaptureSizeRange()[1]);
			// Captures at half the maximum rate. The false/true flags request FFT data only, so
			// onWaveFormDataCapture is never called.
			AudioPlayer.mVisualizer
					.setDataCaptureListener(
							new Visualizer.OnDataCaptureListener() {
								@Override
								public void onWaveFormDataCapture(
										Visualizer visualizer, byte[] bytes,
										int samplingRate) {
								}

								@Override
								public void onFftDataCapture(
										Visualizer visualizer, byte[] bytes,
										int samplingRate) {

									// In the Visualizer FFT format, bytes 2 and 3 are the real and
									// imaginary parts of the first bin above DC; this takes
									// 10·log10 of their squared magnitude. For example, 3 and 4
									// give 25, about 13.98, truncated to 13. Bytes range from -128
									// to 127, so the sum is at most 32768 and db at most 45. If
									// both are 0, log10 returns negative infinity, the cast gives
									// Integer.MIN_VALUE, and multiplying by 8 wraps to 0.
									int db = (int) (10 * Math
											.log10((bytes[2] * bytes[2])
													+ (bytes[3] * bytes[3])));
									// db * 8 is an int, so rounding leaves it unchanged. The
									// largest db of 45 gives 360, and silence gives 0 after the
									// wrap above.
									int deg = Math.round(db * 8);

									// Only the meter created in onCreate for this device type is
									// non-null.
									if (MainActivity.isPhone)
										phoneVumeterView.updateDirection(deg);
									else
										tabletVumeter.updateDirection(deg);
									mVisualizerView
											.updateVisualizerWithFft(bytes);
								}
							},
							Visualizer.getMaxCaptureRate() / 2, false, true);
		} catch (Exception e) {
			// After a failure the field is null, so onCreate skips enabling and onDestroy skips
			// disabling.
			e.printStackTrace();
			// A Visualizer that could not be made or set up is released and not kept.
			if (AudioPlayer.mVisualizer != null)
				AudioPlayer.mVisualizer.release();
			AudioPlayer.mVisualizer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Visualizer is disabled but stays held in AudioPlayer; the next
		// setupVisualizerFxAndUI releases it before making a new one.
		if (AudioPlayer.mVisualizer != null)
			AudioPlayer.mVisualizer.setEnabled(false);
		// Matches the registration in onCreate; the same receiver handles both actions.
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// setOnClickListener is used for navigating the song in visualizer
		// window.
		case R.id.vis_prev:
			// Passes the current playing state to playPrevSong, then reads the new title straight
			// away instead of waiting for a broadcast.
			AudioPlayer.mPlaybackManager.playPrevSong(AudioPlayer.player
					.isPlaying());
			display_song_title.setText(AudioPlayer.mPlaybackManager
					.getSongTitle());
			break;

		case R.id.vis_play:
			// If there is no player, the click does nothing and the icon stays as it is.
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
			AudioPlayer.mPlaybackManager.playNextSong(AudioPlayer.player
					.isPlaying());
			display_song_title.setText(AudioPlayer.mPlaybackManager
					.getSongTitle());
			break;

		case R.id.btn_music:
			// Closes this screen without starting another, so the activity beneath it shows again.
			finish();
			break;
		case R.id.thirty_hz:
			Intent intent = new Intent(this, PlayTestTone.class);
			// Navigation buttons start their target and then finish, so this screen is not left on
			// the back stack.
			startActivity(intent);
			finish();
			break;
		case R.id.btn_music_library:

			Intent i = new Intent(this, MusicLibrary.class);
			startActivity(i);
			finish();
			break;
		case R.id.equalizer:
			// The equalizer screen's class is read from MainActivity.EQUALIZER_SCREEN.
			Intent intent1 = new Intent(this, MainActivity.EQUALIZER_SCREEN);
			startActivity(intent1);
			finish();
			break;

		case R.id.vis_options:
			ThemesDialog();
			break;
		}
	}

	@Override
	public void onSwipe(int direction) {
		// A swipe in either direction toggles between the visualizer and the
		// VU meter.
		switch (direction) {
		// Left and right both toggle the view; any other direction is ignored.
		case SimpleGestureFilter.SWIPE_LEFT:
			// flag true means the visualizer is showing, so this swaps in the meter, and the
			// reverse; the SWIPE_RIGHT case does the same.
			if (flag) {
				mLinearLayout.removeAllViews();
				mLinearLayout.addView(compass_view);

				DISPLAY_MODE = VUMETER;
				MODE = 0;
				flag = false;
			} else {
				mLinearLayout.removeAllViews();
				mLinearLayout.addView(mVisualizerView);
				DISPLAY_MODE = CLASSIC;
				MODE = 1;
				flag = true;
			}
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			if (flag) {
				mLinearLayout.removeAllViews();
				mLinearLayout.addView(compass_view);
				DISPLAY_MODE = VUMETER;
				flag = false;
				MODE = 0;
			} else {
				mLinearLayout.removeAllViews();
				mLinearLayout.addView(mVisualizerView);
				flag = true;
				DISPLAY_MODE = CLASSIC;
				MODE = 1;
			}
			break;
		}
	}

	@Override
	public void onDoubleTap() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Each touch reaches the gesture filter before normal dispatch, so swipes are seen even
		// when a child view handles the event.
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void ThemesDialog() {
		// Pending values start from the current settings, so cancelling or reopening loses earlier
		// unconfirmed picks. A new view and builder are made on each call.
		color_value = THEME_COLOR;
		style_value = THEME_STYLE;
		theme_mode = MODE;
		builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.SelectTheme);
		view = inflator.inflate(R.layout.themes_dialog1, null);
		listview1 = (ListView) view.findViewById(R.id.listView1);
		listview2 = (ListView) view.findViewById(R.id.listView2);
		listview3 = (ListView) view.findViewById(R.id.listView3);
		dialogButton = (Button) view.findViewById(R.id.dialog_ok);
		dialogCancelButton = (Button) view.findViewById(R.id.dialog_cancel);
		dialogCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses, so THEME_COLOR, THEME_STYLE and the shown view stay
				// unchanged.
				if (themes_dialog.isShowing())
					themes_dialog.dismiss();
			}
		});
		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 1 is Color_Classic. Colour and style are committed only in this branch.
				// For example, picking Mystery (2) together with Vu_meter (0) shows the meter and
				// keeps THEME_COLOR as it was.
				if (theme_mode == 1) {
					THEME_COLOR = color_value;
					THEME_STYLE = style_value;
					mLinearLayout.removeAllViews();
					mLinearLayout.addView(mVisualizerView);
					DISPLAY_MODE = CLASSIC;
					flag = true;
					MODE = 1;
					Log.i("Visualizer Activity:", "Classic is Activated");
				} else {
					mLinearLayout.removeAllViews();
					mLinearLayout.addView(compass_view);
					DISPLAY_MODE = VUMETER;
					flag = false;
					MODE = 0;
					Log.i("Visualizer Activity:", "Vumeter is Activated");
				}
				if (themes_dialog.isShowing())
					themes_dialog.dismiss();
			}
		});
		listview1
				.setAdapter(new CheckableListAdapter(this, Constants.colors,
						color_value));
		listview2
				.setAdapter(new CheckableListAdapter(this, Constants.styles,
						style_value));
		// Checks the mode currently shown, which equals theme_mode when the dialog opens.
		listview3.setAdapter(new CheckableListAdapter(this,
				Constants.VisualizerModes, MODE));

		listview1.setOnItemClickListener(this);
		listview2.setOnItemClickListener(this);
		listview3.setOnItemClickListener(this);

		builder.setView(view);
		builder.setIcon(android.R.drawable.ic_menu_more);
		// themes_dialog is assigned before either button can be clicked, which their handlers rely
		// on.
		themes_dialog = builder.create();
		themes_dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> adpter, View view, int position,
			long id) {
		// Each case stores the tapped position as a pending choice indexing the matching Constants
		// array. It then replaces the list's adapter, which is what moves the check mark.
		switch (adpter.getId()) {
		case R.id.listView3:
			listview3.invalidate();
			theme_mode = position;
			listview3.setAdapter(new CheckableListAdapter(this,
					Constants.VisualizerModes, theme_mode));
			listview3.refreshDrawableState();
			break;

		case R.id.listView1:
			listview1.invalidate();
			color_value = position;
			listview1.setAdapter(new CheckableListAdapter(this,
					Constants.colors, color_value));
			listview1.refreshDrawableState();
			break;
		case R.id.listView2:
			listview2.invalidate();
			style_value = position;
			listview2.setAdapter(new CheckableListAdapter(this,
					Constants.styles, style_value));
			listview2.refreshDrawableState();
			break;
		}
	}
}
