package com.renmetra.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.renmetra.audioplayer.AudioPlayer;

/**
 * Handles headset and media keys: play/pause (or the headset hook) toggles playback, next and
 * previous change the song. A handled key stops an ordered broadcast here.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
			return;
		KeyEvent event = (KeyEvent) intent
				.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN)
			return;
		if (AudioPlayer.mPlaybackManager == null || AudioPlayer.player == null)
			return;

		boolean handled = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_HEADSETHOOK:
			if (AudioPlayer.player.isPlaying())
				AudioPlayer.mPlaybackManager.pause();
			else
				AudioPlayer.mPlaybackManager.start();
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			AudioPlayer.mPlaybackManager.playNextSong(AudioPlayer.player
					.isPlaying());
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			AudioPlayer.mPlaybackManager.playPrevSong(AudioPlayer.player
					.isPlaying());
			break;
		default:
			handled = false;
			break;
		}
		// Lower-priority receivers do not act on a key already handled here.
		if (handled && isOrderedBroadcast())
			abortBroadcast();
	}
}
