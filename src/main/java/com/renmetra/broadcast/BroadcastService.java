package com.renmetra.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Sends a "com.renmetra.broadcast" intent about once a second while it runs. AudioPlayer moves its
 * seek bar and timers on each tick.
 */
public class BroadcastService extends Service {

	public static final String BROADCAST_ACTION = "com.renmetra.broadcast";
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable sendTick = new Runnable() {
		@Override
		public void run() {
			sendBroadcast(new Intent(BROADCAST_ACTION));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start does not add a second tick loop.
		handler.removeCallbacks(sendTick);
		handler.post(sendTick);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sendTick);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
