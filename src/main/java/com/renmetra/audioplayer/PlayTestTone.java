/*
 * Test-tone screen: a button toggles a looping tone from a raw resource, a seek bar mirrors and
 * sets the music stream volume, and six image tiles step through colour variants on each tap. On
 * creation it pauses the main player if that is playing and remembers doing so, so onDestroy can
 * restart it after the tone player is released. A Handler re-posts a runnable every 100 ms that
 * copies the current volume into the seek bar, while a user drag writes the bar's value back.
 * Navigation buttons release the tone and finish the screen, most after starting another one.
 */
package com.renmetra.audioplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.renmetra.R;
import com.renmetra.main.MainActivity;
import com.renmetra.musiclibrary.MusicLibrary;
import com.renmetra.utils.HelperClass;
import com.renmetra.visualizer.VisualizerActivity;

public class PlayTestTone extends Activity implements View.OnClickListener
 ,SeekBar.OnSeekBarChangeListener {
	/**
	 * Tile i here uses row i of shuffled_images, and color[i] holds the column (0 to 4) it
	 * currently shows.
	 */
	private ImageView[] images = new ImageView[6];
	private static final int UPDATE_VIEW = 100;
	private MediaPlayer testtone_player = null;
	private SeekBar seekbar = null;
	private AudioManager mAudioManager;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch; it gates both writing the
	 * volume and the polling update of the bar.
	 */
	private boolean isMoveingSeekBar = false;
	private ImageButton  btn_music_library = null, play_test_tone;
	public static boolean flag_testtone_class = false;
	
	/*
	 * this array contains all images to show for different buttons with
	 * different colors
	 */
	private final int[][] shuffled_images = { 
			{R.drawable.gray_double_1, R.drawable.highlight_double_1, 
			 R.drawable.green_double_1,
			 R.drawable.yellow_double_1, R.drawable.red_double_1 }, 
			{R.drawable.gray_double_2, R.drawable.highlight_double_2, 
			 R.drawable.green_double_2,
			 R.drawable.yellow_double_2, R.drawable.red_double_2 }, 
			{R.drawable.gray_double_3, R.drawable.highlight_double_3, 
			 R.drawable.green_double_3,
			 R.drawable.yellow_double_3, R.drawable.red_double_3 },
			 {R.drawable.gray_single_1, R.drawable.highlight_single_1, 
			 R.drawable.green_single_1,
			 R.drawable.yellow_single_1, R.drawable.red_single_1 }, 
			{R.drawable.gray_single_2, R.drawable.highlight_single_2, 
			 R.drawable.green_single_2,
			 R.drawable.yellow_single_2, R.drawable.red_single_2 }, 
			{R.drawable.gray_single_3, R.drawable.highlight_single_3, 
			 R.drawable.green_single_3,
			 R.drawable.yellow_single_3, R.drawable.red_single_3 } };

	private int[] color = new int[6];
	private ImageButton btn_music,  btn_visualizer , btn_equalizer , btn_testtone;
	/**
	 * isMainplayerPlaying is set only when this screen paused the main player, so onDestroy
	 * resumes only playback it interrupted.
	 */
	private boolean isMainplayerPlaying = false, istesttonePlaying = false;

	/* onCreate method called initially */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_tone);
		captureViews();
		btn_music_library.setOnClickListener(this);
		btn_equalizer.setOnClickListener(this);
		btn_music.setOnClickListener(this);
		btn_visualizer.setOnClickListener(this);
		btn_testtone.setBackgroundResource(R.drawable.hz30_h);
		play_test_tone.setOnClickListener(this);
		seekbar = (SeekBar) findViewById(R.id.testtone_seekbar);
		seekbar.setOnSeekBarChangeListener(this);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		int max_volume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// The bar's range is 0 to the stream's maximum, so each progress step is exactly one
		// volume step.
		seekbar.setMax(max_volume);
		// Starts the 100 ms polling loop; it reads both seekbar and mAudioManager, so it must
		// follow their setup.
		setVolumeToSeekbar();

		/* If mainplayer is playing at that time we pauses it */
		if (AudioPlayer.player.isPlaying()) {
			isMainplayerPlaying = true;
			AudioPlayer.mPlaybackManager.pause();
		}

	}

	/* Capturing all views on the screen */
	private void captureViews() {
		btn_music = (ImageButton) findViewById(R.id.btn_music);
		btn_visualizer = (ImageButton) findViewById(R.id.btn_visualizer);
		btn_equalizer = (ImageButton) findViewById(R.id.equalizer);
		btn_testtone = (ImageButton) findViewById(R.id.thirty_hz);
		play_test_tone = (ImageButton) findViewById(R.id.btn_play_test);
		btn_music_library = (ImageButton)findViewById(R.id.btn_music_library);
		
		
		images[0] = (ImageView) findViewById(R.id.img1);
		images[1] = (ImageView) findViewById(R.id.img2);
		images[2] = (ImageView) findViewById(R.id.img3);
		images[3] = (ImageView) findViewById(R.id.img4);
		images[4] = (ImageView) findViewById(R.id.img5);
		images[5] = (ImageView) findViewById(R.id.img6);

		for (int i = 0; i < 6; i++) {
			images[i].setOnClickListener(onImageViewClick);
		}

		// With every color entry still 0, this runs changeImages(4), moving the fifth tile to
		// index 1, its highlight image.
		images[4].performClick();
	}
	
	/* Released mediaplayer when screen ends */
	@Override
	protected void onDestroy() {
		// reset may already have run from onClick; the null check makes the second call do
		// nothing.
		reset();
		
		/* at time of finish we restores mainplayer playing if it was playing */
		if (isMainplayerPlaying) {
			AudioPlayer.mPlaybackManager.start();
			isMainplayerPlaying = false;
		}
		
		// Stops the polling loop, which would otherwise keep re-posting itself after the screen is
		// gone.
		handler.removeCallbacks(r);
		super.onDestroy();
	}

	private void reset() {
		if (testtone_player != null) {
			if (testtone_player.isPlaying())
				testtone_player.stop();
			testtone_player.release();
			testtone_player = null;
		}
	}

	@Override
	public void onBackPressed() {
		reset();
		finish();
	}
	/* Listeners for events on views */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_music_library:
			Intent i = new Intent(PlayTestTone.this, MusicLibrary.class);
			startActivity(i);
			// The target screen is started first, then the tone is released and this screen
			// finished, which leads to onDestroy resuming the main player if it was paused here.
			reset();
			finish();
			break;
			
		case R.id.btn_music:
			reset();
			finish();
			break;

		case R.id.thirty_hz:
			// Starts a fresh instance of this same screen and finishes the current one, so all
			// state is set up again.
			Intent intent = new Intent(PlayTestTone.this,
					PlayTestTone.class);
			startActivity(intent);
			reset();
			finish();
			break;

		case R.id.btn_visualizer:
			// Runs only when MainActivity.version_code is true; otherwise a toast is shown and the
			// screen stays open.
			if (MainActivity.version_code) {
				intent = new Intent(PlayTestTone.this,
						VisualizerActivity.class);
				startActivity(intent);

				reset();
				finish();
			} else
				HelperClass.showToast(getApplicationContext(), "Not supported");
			break;

		case R.id.equalizer:
			if (MainActivity.version_code) {
				intent = new Intent(PlayTestTone.this,
						MainActivity.EQUALIZER_SCREEN);
				startActivity(intent);
				reset();
				finish();
			} else
				HelperClass.showToast(getApplicationContext(), "Not supported");
			break;
		case R.id.btn_play_test:
			ToggleTestTone();
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Polling calls setProgress, which also fires this callback; the flag keeps those calls
		// from writing the volume back, so only a user drag changes it.
		if (isMoveingSeekBar)
			/* setting volume level to volume manager */
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isMoveingSeekBar = true;

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isMoveingSeekBar = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private View.OnClickListener onImageViewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img1:
				changeImages(0);
				break;

			case R.id.img2:
				changeImages(1);
				break;

			case R.id.img3:
				changeImages(2);
				break;

			case R.id.img4:
				changeImages(3);
				break;

			case R.id.img5:
				changeImages(4);
				break;

			case R.id.img6:
				changeImages(5);
				break;

			}

		}
	};

	/*
	 * This method changes images of particular buttons according to the list
	 * shuffled images
	 */
	private void changeImages(int image_pos) {

		for (int i = 0; i < 6; i++) {
			/*
			 * if click event fired from particular image then change image color
			 * as its specified in list
			 */
			if (i == image_pos) {
				// The tapped tile advances one column and wraps after the last: from 0 it goes to
				// 1 (highlight), then 2, 3, 4, and a fifth tap makes 5, reset to 0 (gray).
				color[i]++;

				if (color[i] >= 5)
					color[i] = 0;
				images[i].setBackgroundResource(shuffled_images[i][color[i]]);
			}

			/*
			 * if click event not fired from particular image and it is
			 * highlighted then change its image back to gray img
			 */
			else {
				// Only a highlighted tile (index 1) returns to gray; tiles left on green, yellow
				// or red keep their colour.
				if (color[i] == 1) {
					images[i].setBackgroundResource(shuffled_images[i][0]);
					color[i] = 0;
				}
			}

		}

	}

	
	private void ToggleTestTone() {
		// The flag flips first; turning on creates and starts a looping player only if none
		// exists, and turning off restores the play icon even when there was no player.
		istesttonePlaying = !istesttonePlaying;
		if (istesttonePlaying) {
			if (testtone_player == null) {
				testtone_player = MediaPlayer.create(this, R.raw.ringtone);
				testtone_player.setLooping(true);
				testtone_player.start();
				play_test_tone.setBackgroundResource(R.drawable.btn_test_tone_stop);
			}
		} else {
			if (testtone_player != null) {
				if (testtone_player.isPlaying())
					testtone_player.stop();
				testtone_player.reset();
				testtone_player.release();
				testtone_player = null;

			}
			play_test_tone.setBackgroundResource(R.drawable.play_test_tone);
		}

	}

	/* This handler and runnable keep the seekbar in sync with the volume */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setVolumeToSeekbar();
		};
	};

	private Runnable r = new Runnable() {

		@Override
		public void run() {
			setVolumeToSeekbar();
		}
	};

	private void setVolumeToSeekbar() {
		// Removing any pending run before posting keeps a single callback in the queue, so calls
		// from onCreate and from the runnable never stack; during a drag the bar is left alone so
		// it doesn't jump under the finger.
		handler.removeCallbacks(r);
		if (!isMoveingSeekBar)
			seekbar.setProgress(mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
		handler.postDelayed(r, 100);
	}
}
