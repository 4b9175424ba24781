package com.renmetra.main;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renmetra.R;
import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.database.SongsInPlaylist;
import com.renmetra.equalizer.EqualizerPresets;
import com.renmetra.phoneequalizer.EqualizerPhonePresets;

/*
 * **************************************************************************
 * MainActivity
 * 
 * It is the launcher Activity for the Android Music Player Project.
 * 
 * It shows a 2 sec splash screen using the loading layout and then
 * moves on to the AudioPlayer Activity.
 * 
 *	@param isPhone
 * Gets true if the device determined through determineDeviceType() 
 * method is a Phone otherwise false informing that it is a tablet.
 * 
 *  @param EQUALIZER_SCREEN
 *  Holds the appropriate EQUALIZER_SCREEN Activity class based on 
 * the device type. 
 * 
 *  @param myDB 
 *  SQLiteDatabase object opened here and shared statically with the
 * rest of the app.
 * 
 *	@param handler 
 * Handler object for Transferring the activity from the MainActivity to the 
 * AudioPlayer Activity with 2 seconds delay. When the SD card is present
 * it prepares the database first.
 * 
 * @method onCreate() 
 * 1.Sets the loading layout.
 * 
 * 2.Then it invokes the determineDeviceType() method to determine the 
 * device type.
 * 
 * 3.Opens the database and schedules the handler.
 * 
 * @method onBackPressed()
 * 4.Back button presses are ignored.
 * 
 * @method determineDeviceType()
 * 5.It just determines the device type by extracting a constant string 
 * "DEVICE" from strings.xml file in the Android project and then just
 * checks for its equality with tablet.
 *  **************************************************************************
 */

public class MainActivity extends Activity {
	public static boolean isPhone = false;
	public static Class<?> EQUALIZER_SCREEN;
	public static SQLiteDatabase myDB = null;
	/**
	 * True only on SDK level 9 or higher.
	 */
	public static final boolean version_code = Build.VERSION.SDK_INT >= 9 ? true
			: false;
	private SongsInPlaylist openHelper = new SongsInPlaylist(MainActivity.this);
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (AudioPlayer.isSdPresent()) {
				// Runs the helper's table setup on the database opened in onCreate(), and only
				// when an SD card is present. With no card, the app still moves on but skips this
				// step.
				openHelper.onCreate(myDB);
			}
			Intent goTo = new Intent(MainActivity.this, AudioPlayer.class);
			startActivity(goTo);
			// Finishing the splash means pressing Back in AudioPlayer does not return here.
			finish();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		determineDeviceType();
		// This must be assigned before the delayed message below fires, because handleMessage()
		// passes myDB to the helper.
		myDB = openHelper.getReadableDatabase();
		// 2000 ms gives the 2 second splash. The message code 0 is not read by the handler.
		handler.sendEmptyMessageDelayed(0, 2000L);

	}

	/** A splash closed before its 2 s pass (such as on rotation) drops its pending start. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}

	/** No operation is done on Back button press */

	public void onBackPressed() {

	}

	/**
	 * performs the operation of determining the device type and setting
	 * values of isPhone and Equalizer_screen for tablets and phone
	 * 
	 */

	public void determineDeviceType() {
		String DEVICE = getResources().getString(R.string.DEVICE);
		// The match ignores case, so "Tablet" also counts. Any other value, including an empty
		// one, selects the phone screens.
		if (DEVICE.equalsIgnoreCase("tablet")) {
			isPhone = false;
			EQUALIZER_SCREEN = EqualizerPresets.class;
		} else {
			isPhone = true;
			EQUALIZER_SCREEN = EqualizerPhonePresets.class;
		}
	}
}
