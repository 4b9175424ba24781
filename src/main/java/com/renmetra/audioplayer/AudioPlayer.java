/*
 * Runs the main player screen: it loads the song list in the background, then builds the playback
 * engine, the audio effects and the controls once songs exist. onCreate inflates the layout,
 * captures views, starts BroadcastService and launches RetrieveSongsInfo. When loading ends,
 * dataLoadingFinished calls init, which creates the PlaybackManager and MediaPlayer, attaches the
 * Equalizer and Visualizer to the player's audio session and only then wires the listeners, so the
 * controls do nothing before the first load. Periodic broadcasts then drive the seek bar, the
 * timers and the play icon, while PlaybackManager calls back through PlayerInterface on song
 * changes. Player, manager, effects and several flags are static fields shared across instances.
 */
package com.renmetra.audioplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renmetra.R;
import com.renmetra.broadcast.BroadcastService;
import com.renmetra.equalizer.EqualizerPresets;
import com.renmetra.main.MainActivity;
import com.renmetra.musiclibrary.MusicLibrary;
import com.renmetra.phoneequalizer.EqualizerPhonePresets;
import com.renmetra.utils.Constants;
import com.renmetra.utils.HelperClass;
import com.renmetra.utils.MediaButtonIntentReceiver;
import com.renmetra.visualizer.VisualizerActivity;

import java.io.InputStream;
import java.util.ArrayList;

public class AudioPlayer extends Activity implements View.OnClickListener,PlayerInterface,SeekBar.OnSeekBarChangeListener,RetrieveSongsInfo.retrieveSongsInterface{
	private ImageView album_cover;  
	private ImageButton playButton=null;  
	private ImageButton prevButton=null;  
	private ImageButton nextButton=null;
	private ImageButton audiofxButton=null;
	private ImageButton loop=null,btn_music=null,btn_music_library=null,btn_visualizer=null;
	private ImageButton btn_shuffle=null,thirty_hz=null; 
	private TextView left_timer,right_timer,_songtitle=null;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged ignores
	 * the setProgress calls made on every tick and reacts only to user drags.
	 */
	private boolean isMoveingSeekBar=false;
	private SeekBar volume_seekbar=null;
	private AudioManager mAudioManager;
	private AlertDialog dialog;
	private LinearLayout top_linear=null;
	private View top_view;
	/**
	 * Audio session id of the current MediaPlayer, set in init before setEqualizer builds effects
	 * on it.
	 */
	public static int SessionId=0;
	public static String displayname,album_image_url;
	public static PlaybackManager mPlaybackManager=null;
	public static MediaPlayer player = null;
	private MediaButtonIntentReceiver mMediaButtonReceiver;
	private RetrieveSongsInfo mRetriveSongsInfo;
	private static SeekBar songskip_seekbar = null;
	/**
	 * Set in onPause and cleared in onResume; while true, tick broadcasts skip UI updates and
	 * onResume refreshes the screen once.
	 */
	private static boolean screenBlocked;
	public static ArrayList<SongDetails> OriginalListObj=new ArrayList<SongDetails>();
	private static double currentDuration=0;
	/**
	 * Duration of the prepared song in milliseconds, set in readyToPlayback; it is both the seek
	 * bar maximum and the base of the remaining-time display.
	 */
	public static double totalDuaration=0;
	public static boolean isWiredHeadsetOn=false;
	public static Equalizer mEqualizer = null;
	public static Visualizer mVisualizer=null;
	/**
	 * Equalizer seek bars store level minus minEqLevel, so their progress starts at 0; with a
	 * range of -1500..1500 a band at 300 becomes progress 1800.
	 */
	public static int minEqLevel;  //minimum equalizer level
	public static int maxEqLevel;  //maximum equalizer level
	/**
	 * Set by stopPlayBack and cleared by setDataChangeListener or onResume; while set, ticks leave
	 * the song seek bar and timers untouched.
	 */
	public static boolean isStopPlayback=false;

	private Intent serviceIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_layout);
		top_linear=(LinearLayout)findViewById(R.id.top_view);
		top_linear.removeAllViews();
		// player_page is inflated separately and added to top_view, so the player widgets are
		// looked up on top_view while the bottom-bar buttons come from the activity layout.
		top_view=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_page, null);

		
		top_linear.addView(top_view);

		if(!isSdPresent())
		{
			// Shown without stopping setup; the alert can only be closed with Exit, which finishes
			// the activity.
			showAlert("Please insert Sdcard!");
		}

		CapturingViews();

		// The loader reports back through dataLoadingFinished, so it must get this activity as its
		// listener before execute runs.
		mRetriveSongsInfo=new RetrieveSongsInfo(this);
		mRetriveSongsInfo.setDataLaodingInterface(this);

		
		serviceIntent = new Intent(this, BroadcastService.class);
		startService(serviceIntent);
		// One receiver is registered for two actions: the service tick drives position and timer
		// updates, the song status action switches the play icon. The single unregisterReceiver
		// call in onDestroy removes both registrations.
		registerReceiver(receiver, new IntentFilter("com.renmetra.broadcast"));
		registerReceiver(receiver, new IntentFilter("com.hb.song.status"));

		// Runs last, so views, receiver and service exist before the load result arrives.
		mRetriveSongsInfo.execute();
	}

	//*****************************************************************************************************************************//
	//Method to show alert to the user
	private void showAlert(String message)
	{
		AlertDialog.Builder alert= new AlertDialog.Builder(AudioPlayer.this);

		alert.setTitle("Alert");
		// Not cancelable, so the only way out is the Exit button, which closes the activity.
		alert.setCancelable(false);
		alert.setPositiveButton("Exit", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AudioPlayer.this.finish();
			}
		});
		alert.setMessage(message);
		dialog=alert.show();
		dialog.show();
	}

	private void setEqualizer()
	{
		try{
			// Attaches to the player's session, so SessionId must be set first. init() does this
			// just before calling here. Effects of an earlier player (Refresh) are released first.
			if(mEqualizer!=null)
				mEqualizer.release();
			mEqualizer = new Equalizer(0,SessionId);
			if(mVisualizer!=null)
				mVisualizer.release();
			mVisualizer = new Visualizer(SessionId);        
			SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
			// The Equalizer preference defaults to true; when false the effects are still created
			// but left disabled and no preset tables are filled.
			boolean b=sh.getBoolean("Equalizer", true);
			if(b==true)
			{
				mEqualizer.setEnabled(true);
				minEqLevel = mEqualizer.getBandLevelRange()[0];     //minimum band level of equalizer
				maxEqLevel = mEqualizer.getBandLevelRange()[1];    //maximum band level of equalizer
				if(!MainActivity.isPhone)
				{
					// Bands 0 to 4 are read. Saved levels are keyed band_frequency0..4, and the
					// current hardware level is the default when nothing is saved.
					for(int i=0;i<5;i++){
						int band=mEqualizer.getBandLevel((short) i);
						EqualizerPresets.DEFAULT_BAND_VALUES[i]=sh.getInt("band_frequency"+i, band);

						// Saved band levels go back into the equalizer only in DEFAULT mode.
						// Otherwise they are just copied into the preset table.
						if(EqualizerPresets.PRESETMODE==Constants.DEFAULT)
						{
							mEqualizer.setBandLevel((short) i,(short) EqualizerPresets.DEFAULT_BAND_VALUES[i]);
						}
					}
					// The ten preset seek bars map onto five bands: bars 0-1 to band 0, 2-3 to
					// band 1, 4-5 to band 2, 6-8 to band 3 and 9 to band 4. The level read here
					// already includes any saved level applied above in DEFAULT mode.
					for(int i = 0; i < 10; i++){
						int progres=0;
						switch (i) {
						case 0:
						case 1: progres = mEqualizer.getBandLevel((short) 0);
						break;
						case 2:
						case 3: progres = mEqualizer.getBandLevel((short) 1);
						break;
						case 4:
						case 5:progres = mEqualizer.getBandLevel((short) 2);
						break;
						case 6:
						case 7:
						case 8:progres = mEqualizer.getBandLevel((short) 3);
						break;
						case 9: progres = mEqualizer.getBandLevel((short) 4);
						break;
						}
						// A saved progress value wins; otherwise the band level is shifted by
						// minEqLevel, so the minimum level is 0.
						EqualizerPresets.DEFAULT_SEEKBAR_PROGRESS[i]=sh.getInt("progress"+i, progres-minEqLevel);

					}
				}
				else{

					// Same steps as the tablet branch, but the values go into the phone preset
					// tables selected by MainActivity.isPhone.
					for(int i=0;i<5;i++){
						int band=mEqualizer.getBandLevel((short) i);
						EqualizerPhonePresets.DEFAULT_BAND_VALUES[i]=sh.getInt("band_frequency"+i, band);

						if(EqualizerPhonePresets.PRESETMODE==Constants.DEFAULT){
							mEqualizer.setBandLevel((short) i,(short) EqualizerPhonePresets.DEFAULT_BAND_VALUES[i]);
						}
					}    

					for(int i = 0; i < 10; i++){
						int progres=0;
						switch (i) {
						case 0:
						case 1:progres = mEqualizer.getBandLevel((short) 0);
						break;
						case 2:
						case 3:progres = mEqualizer.getBandLevel((short) 1);
						break;
						case 4:
						case 5:progres = mEqualizer.getBandLevel((short) 2);
						break;
						case 6:
						case 7:
						case 8:progres = mEqualizer.getBandLevel((short) 3);
						break;
						case 9:progres = mEqualizer.getBandLevel((short) 4);
						break;
						}
						EqualizerPhonePresets.DEFAULT_SEEKBAR_PROGRESS[i] = sh.getInt("progress"+i,progres-minEqLevel);
					}

				}
			}
			else
			{
				return ;
			}
		}catch(Exception e)
		{
			// Any failure is only printed, so the effects may be left partly set up, with some
			// bands applied and others not.
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item 1 finishes the activity and item 2 reloads the song list; onOptionsItemSelected
		// matches these ids.
		menu.add(0,1,1,R.string.tuneqoff).setIcon(android.R.drawable.ic_lock_power_off);
		menu.add(0,2,1,R.string.Refresh).setIcon(android.R.drawable.ic_menu_rotate);
		return true;
	}
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The menu is rebuilt each time it opens, so the items never appear twice.
		menu.clear();
		onCreateOptionsMenu(menu);
		return super.onMenuOpened(featureId, menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 1:
			finish();
			break;
		case 2:
			// Playback is stopped first so the old player is idle while the new list loads. When
			// that load completes, init creates a new PlaybackManager and player, and setEqualizer
			// releases the previous effects.
			stopPlayBack();
			mRetriveSongsInfo=null;
			mRetriveSongsInfo=new RetrieveSongsInfo(this);
			mRetriveSongsInfo.setDataLaodingInterface(this);
			mRetriveSongsInfo.execute();
			break;
		}
		return true;
	}

	/**
	 * A method to capture all the required views from the layout
	 */
	private void CapturingViews() {
		try{
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
			int max_volume=mAudioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
			// Another music app that is playing is asked, through the music service command
			// broadcast, to pause before this player takes over.
			if(mAudioManager.isMusicActive())
			{
				Intent i = new Intent("com.android.music.musicservicecommand");
				i.putExtra("command", "pause");
				sendBroadcast(i);
			}
			//Register receiver of MediaButton
			mMediaButtonReceiver = new MediaButtonIntentReceiver();
			IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
			// The high priority puts this receiver ahead of lower-priority ones for ordered media
			// button broadcasts.
			mediaFilter.setPriority(100000);

			registerReceiver(mMediaButtonReceiver, mediaFilter);
			_songtitle=(TextView)top_view.findViewById(R.id.selectedfile);
			_songtitle.setSelected(true);
			_songtitle.setText("Song Title");
			volume_seekbar=(SeekBar)top_view.findViewById(R.id.volume_seekbar);
			songskip_seekbar=(SeekBar)top_view.findViewById(R.id.songfwd_seekbar);
			playButton=(ImageButton)top_view.findViewById(R.id.play);
			prevButton=(ImageButton)top_view.findViewById(R.id.prev);
			nextButton=(ImageButton)top_view.findViewById(R.id.next);
			album_cover=(ImageView)top_view.findViewById(R.id.album_image);
			left_timer=(TextView)top_view.findViewById(R.id.timer);
			right_timer=(TextView)top_view.findViewById(R.id.timer1);
			left_timer.setText("0:00");
			right_timer.setText("0:00");
			btn_shuffle=(ImageButton)top_view.findViewById(R.id.shuffle);
			btn_music=(ImageButton)findViewById(R.id.btn_music);
			btn_visualizer=(ImageButton)findViewById(R.id.btn_visualizer);
			btn_music.setBackgroundResource(R.drawable.music_h);
			thirty_hz=(ImageButton)findViewById(R.id.thirty_hz);
			btn_music_library=(ImageButton)findViewById(R.id.btn_music_library);
			loop=(ImageButton)findViewById(R.id.loop);
			audiofxButton=(ImageButton)findViewById(R.id.equalizer);
			volume_seekbar.setMax(max_volume);
			// The initial range of 100 is replaced by the song duration in milliseconds once
			// readyToPlayback reports a prepared song.
			songskip_seekbar.setMax(100);
			// Starts at the current music stream volume; the range is the stream maximum read
			// above.
			volume_seekbar.setProgress(mAudioManager.getStreamVolume (AudioManager.STREAM_MUSIC));

		}catch(Exception e)
		{
			e.printStackTrace();	
		}
	}    

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All cleanup shares one try block, so if a step throws, such as closing a database that
		// is null, the later steps, including releasing the effects, are skipped.
		try{
			stopService(serviceIntent);
			unregisterReceiver(receiver);
			unregisterReceiver(mMediaButtonReceiver);

			if(mPlaybackManager!=null)
			{
				mPlaybackManager.destroy();
				mPlaybackManager.SongsClear();
				// Clears the shared reference so static callers like stopPlayBack treat the player
				// as absent.
				player=null;
			}
			if(MainActivity.myDB.isOpen())
			{
				MainActivity.myDB.close();
				MainActivity.myDB=null;
			}
			if(mEqualizer!=null)
			{
				mEqualizer.release();
				mEqualizer = null;
			}
			if(mVisualizer!=null)
			{
				mVisualizer.release();
				mVisualizer = null;
			}

		}catch (Exception e) {
			System.out.println("Error in ondestroy method!");
		}
	}

	private void updatePosition()
	{
		if(!isStopPlayback){
			try
			{
				if(player!=null)
				{

					// Progress is the position in milliseconds, matching the maximum set from
					// getDuration in readyToPlayback.
					songskip_seekbar.setProgress(player.getCurrentPosition());
				}

			}catch (Exception e) {

				e.printStackTrace();
			}
		}
		// Runs even while playback is stopped, so volume changes made with the hardware keys show
		// on the volume bar on the next tick.
		volume_seekbar.setProgress(mAudioManager.getStreamVolume (AudioManager.STREAM_MUSIC));

	}
	private void updateTimer()
	{
		try
		{
			if(!isStopPlayback){
				int c_postion=player.getCurrentPosition();

				currentDuration = player.getCurrentPosition();

				// Displaying time completed playing

				if(currentDuration > totalDuaration)
				{
					currentDuration=0;
				}

				// Milliseconds become minutes and seconds; 125000 ms gives x=125, so 2 minutes and
				// 5 seconds, shown as 2:05 because seconds below 10 get a leading zero.
				int x = c_postion/1000;
				int minutes = x/60;
				int seconds = x%60;

				if(seconds<10)
				{
					left_timer.setText(String.format("%d:0%d", minutes,seconds));
				}else
				{
					left_timer.setText(String.format("%d:%d", minutes,seconds));
				}	

				// Displaying time remaining playing

				x =(int) ((totalDuaration - player.getCurrentPosition())/1000);

				minutes = (x)/60;
				seconds =(x) %60;

				if(seconds<10)
				{
					right_timer.setText(String.format("- %d:0%d", minutes,seconds));
				}else
				{
					right_timer.setText(String.format("- %d:%d", minutes,seconds));
				}
			}
		}catch(Exception e)
		{}

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equals("com.hb.song.status"))
			{
				// The ispause extra defaults to false, so a status broadcast without it shows the
				// pause icon, as if playing.
				boolean b=intent.getBooleanExtra("ispause", false);

				if(b)
				{
					playButton.setBackgroundResource(R.drawable.play);
				}
				else
				{
					playButton.setBackgroundResource(R.drawable.pause);
				}

			}else
			{

				if(!screenBlocked){

					// Ticks are ignored until the loader reports songs, since before that the
					// player and manager may not exist.
					if(mRetriveSongsInfo.isSongsAvailable())
					{
						updatePosition();
						updateTimer();
					}
				}
			}
		}
	};
	
	
	@Override
	protected void onPause() {
		super.onPause();
		screenBlocked=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(screenBlocked)
		{
			if(player!=null)
			{
				// Refreshes title and cover, which may have changed while the screen was hidden.
				setDataChangeListener();
			}
			updatePosition();
			updateTimer();
		}
		screenBlocked=false;

		// After playback was stopped, for example by the Refresh menu or a static stopPlayBack
		// call, returning here restarts from the first song.
		if(isStopPlayback)
		{
			mPlaybackManager.setIndex(0);
			player.start();
			isStopPlayback=false;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.thirty_hz:

			Intent intent = new Intent(this,PlayTestTone.class);
			startActivity(intent);
			break;

		case R.id.btn_visualizer:

			if(MainActivity.version_code)
			{
				intent = new Intent(this,VisualizerActivity.class);
				startActivity(intent);

			}
			else
			{
				Toast.makeText(this, "Your device is not supported..", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.btn_music_library:

			Intent i=new Intent(this,MusicLibrary.class);
			startActivity(i);
			break;

		case R.id.equalizer:

			if(MainActivity.version_code)
			{
				Intent i1=new Intent(this,MainActivity.EQUALIZER_SCREEN);
				startActivity(i1);
			}
			else
			{
				Toast.makeText(this, "Your device is not supported..", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.loop:

			// Cycles the mode as (mode + 1) mod 3: from 2 it wraps to 0, and each mode sets its
			// matching icon.
			int songs_repeat=mPlaybackManager.getPlayingMode();

			if(songs_repeat<2)
			{
				songs_repeat++;
			}else
			{
				songs_repeat=0;
			}

			switch (songs_repeat) {

			case 0:

				//Repeat one 
				mPlaybackManager.setRepeateMode(0);
				loop.setBackgroundResource(R.drawable.btn_repeat_one);
				break;

			case 1:

				//Repeat off
				mPlaybackManager.setRepeateMode(1);
				loop.setBackgroundResource(R.drawable.btn_repeat_off);
				break;

			case 2:

				//Repeat All
				mPlaybackManager.setRepeateMode(2);
				loop.setBackgroundResource(R.drawable.btn_repeat_on);
				break;		
			}
			break;

		case R.id.shuffle:

			boolean sh=mPlaybackManager.isShuffle();

			if(sh==true)
			{
				btn_shuffle.setBackgroundResource(R.drawable.btn_shuffle_off);
				mPlaybackManager.setShuffleModeOn(false);
				Toast.makeText(this, "Shuffle is Off", Toast.LENGTH_SHORT).show();

			}else
			{
				btn_shuffle.setBackgroundResource(R.drawable.btn_shuffle_on);
				mPlaybackManager.setShuffleModeOn(true);
				Toast.makeText(this, "Shuffle is On", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.prev:

			if(player!=null)
			{
				// Passes whether a song is playing now along with the request to change songs.
				mPlaybackManager.playPrevSong(player.isPlaying());
			}
			break;

		case R.id.play:

			try{    
				if(player!=null)
				{
					// Toggles by the player's live state rather than the icon, so the icon follows
					// the action taken here.
					if(player.isPlaying())
					{
						mPlaybackManager.pause();
						playButton.setBackgroundResource(R.drawable.play);

					}
					else
					{
						mPlaybackManager.start();
						playButton.setBackgroundResource(R.drawable.pause);
					}

				}

			}
			catch(NullPointerException e)
			{


				Log.v("Exception in Play button","Null pointer exception");
			}
			break;


		case R.id.next:

			if(player!=null)
			{
				mPlaybackManager.playNextSong(player.isPlaying());
			}
			break;
		}
	}


	@Override
	public void onBackPressed() {

		// With songs loaded and a player present, Back sends the task to the background so
		// playback goes on; with songs but no player it does nothing; with no songs it behaves
		// normally.
		if(mRetriveSongsInfo.isSongsAvailable())
		{
			if(player!=null)
			{
				moveTaskToBack (true);
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * True only when external storage state is MEDIA_MOUNTED; read-only or missing storage counts
	 * as absent.
	 */
	public static boolean isSdPresent()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static void stopPlayBack()
	{
		// Before the first songs have loaded there is no player to stop. The flag is set before
		// stopping so that ticks stop reading the player's position.
		if(player==null)
			return;
		isStopPlayback=true;
		mPlaybackManager.stopPlayer();

	}

	@Override
	public void setDataChangeListener() {
		// Called by PlaybackManager on each song change and by this class after loading and on
		// resume; clearing the stop flag lets ticks update the position again.
		isStopPlayback=false;
		if(mPlaybackManager.getSongsCount()>0){
			displayname=mPlaybackManager.getSongTitle();
			album_image_url=mPlaybackManager.getAlbumUrl();
			try
			{
				_songtitle.setText(displayname);
				// The value "noimage" marks a song without album art, so the default icon is shown
				// instead of opening a URI.
				if(!album_image_url.equals("noimage"))
				{
					Uri u=Uri.parse(album_image_url);
					ContentResolver res=this.getContentResolver();
					InputStream in=res.openInputStream(u);
					Bitmap bmp=BitmapFactory.decodeStream(in);
					in.close();
					// BitmapFactory returns null for data it cannot decode, which also falls back
					// to the default icon.
					if(bmp==null)
					{
						album_cover.setImageResource(R.drawable.tuneq_icon);
					}else
					{
						album_cover.setImageBitmap(bmp);
					}
				}
				else
				{
					album_cover.setImageResource(R.drawable.tuneq_icon);
				}
				_songtitle.setTextColor(Color.LTGRAY);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}

	@Override
	public void onProgressChanged(SeekBar sBar, int progress, boolean fromUser) {
		try{
			if(isMoveingSeekBar){

				if (sBar==volume_seekbar)  
				{
					volume_seekbar.setProgress(progress);
					// Flags 0 set the stream volume without showing the system volume panel.
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
				}
				else if(sBar==songskip_seekbar&&mPlaybackManager.isPrepare())
				{
					player.seekTo(progress);
				}
			}

		}catch(Exception ex)
		{
			Log.e("AudioPlayer", "Error in seekbar ");
			ex.printStackTrace();

		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isMoveingSeekBar=true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isMoveingSeekBar=false;
	}

	/**
	 * Called once per completed load with songs, so each Refresh creates a new manager and player
	 * and rebuilds the effects on the new session id.
	 */
	public void init() {
		mPlaybackManager=new PlaybackManager(this);
		player=mPlaybackManager.getMediaPlayer();


		if(isSdPresent())
		{
			if(MainActivity.version_code)
			{
				SessionId=player.getAudioSessionId();
				setEqualizer();
				// A partial wake lock keeps the CPU running during playback with the screen off;
				// the effects and wake mode are set only when MainActivity.version_code is true.
				player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
			}
		}
		else
		{
			HelperClass.showToast(this, "Please insert the Sdcard!");
		}
		// The loop and shuffle icons are set from the manager's current modes before any click can
		// change them.
		switch (mPlaybackManager.getPlayingMode()) {
		case 0:
			loop.setBackgroundResource(R.drawable.btn_repeat_one);
			break;

		case 1:
			loop.setBackgroundResource(R.drawable.btn_repeat_off);
			break;

		case 2:
			loop.setBackgroundResource(R.drawable.btn_repeat_on);
			break;
		}
		if(mPlaybackManager.isShuffle())
		{
			btn_shuffle.setBackgroundResource(R.drawable.btn_shuffle_on);	 
		}
		else
		{
			btn_shuffle.setBackgroundResource(R.drawable.btn_shuffle_off);
		}

		btn_shuffle.setOnClickListener(this);
		volume_seekbar.setOnSeekBarChangeListener(this);
		songskip_seekbar.setOnSeekBarChangeListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		thirty_hz.setOnClickListener(this);
		btn_music_library.setOnClickListener(this);
		btn_visualizer.setOnClickListener(this);
		audiofxButton.setOnClickListener(this);
		// Registers this activity for the PlayerInterface callbacks: song changes, start and
		// pause, prepared and completed.
		mPlaybackManager.setMusicListener(this);
		loop.setOnClickListener(this);

	}


	@Override
	public void dataLoadingFinished(ArrayList<SongDetails> list) {
		// The copy is kept even when the list is empty; the original list is passed on to the
		// manager.
		OriginalListObj=new ArrayList<SongDetails>(list);
		if(list.size()>0)
		{
			// Order matters: init must create the manager and player before the list, the start
			// index and preparation are set, and setDataChangeListener then shows the first title.
			init();
			mPlaybackManager.setSongsList(list);
			mPlaybackManager.setIndex(0);
			mPlaybackManager.setPlayingBforeSongChanged(true);
			mPlaybackManager.preparePlayBack();
			setDataChangeListener();
		}
		else
		{
			showAlert("No Media Found!");
		}

	}

	@Override
	public void playerStarted(boolean isStart) {
		if(isStart)
		{
			playButton.setBackgroundResource(R.drawable.pause);
		}
		else
		{
			playButton.setBackgroundResource(R.drawable.play);
		}
	}

	@Override
	public void readyToPlayback(boolean isPrepared) {
		if(player!=null)
		{
			if(isPrepared)
			{
				// The duration in milliseconds becomes the seek bar maximum, so progress values
				// are positions that seekTo can use directly.
				totalDuaration=player.getDuration();
				songskip_seekbar.setMax((int)totalDuaration);
			}
		}
	}

	@Override
	public void onSongCompleted() {
		if(player!=null)
		{
			int playMode=mPlaybackManager.getPlayingMode();
			// Mode 1 is repeat off, so at the end playback stops and the play icon is shown; the
			// other modes go on playing, so only the seek bar goes back to 0.
			if(playMode==1)
				playButton.setBackgroundResource(R.drawable.play);
			else
				songskip_seekbar.setProgress(0);
		}
	}
}
