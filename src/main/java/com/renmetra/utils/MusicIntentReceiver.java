/*
 * Receives broadcasts and checks for the audio-becoming-noisy action, but does nothing with it.
 * The public static headset flag starts true and this class never changes it.
 */
package com.renmetra.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicIntentReceiver extends BroadcastReceiver {
    
    public static boolean isWiredHeadsetOn = true; 
	@Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals(
        	        android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // no action is taken when audio becomes noisy
        }

    }
}
