/*
 * Runs a self-repeating what 1 loop that adds a heart in a random colour to the activity's
 * heartLayout and then schedules itself again; what 2 cancels the step that is pending.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * what 1 starts the hearts (one every 0.5-1.5 s in a random colour), what 2 stops them.
 */
class HeartHandler extends Handler {
	final PLVideoTextureActivity activity;

	HeartHandler(PLVideoTextureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Clearing any pending what 1 first keeps only one loop alive when what 1 arrives
			// twice.
			removeMessages(1);
			if (activity.heartLayout != null && !activity.stopped) {
				activity.heartLayout.addHeart(Color.rgb(activity.random.nextInt(255), activity.random.nextInt(255),
						activity.random.nextInt(255)));
			}
			sendEmptyMessageDelayed(1, 500 + activity.random.nextInt(1000));
		} else if (msg.what == 2) {
			removeMessages(1);
		}
	}
}
