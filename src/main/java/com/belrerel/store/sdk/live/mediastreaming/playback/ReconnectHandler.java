package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * what 1: opens the stream again and plays it, unless the room has been left.
 */
class ReconnectHandler extends Handler {
	final PLVideoTextureActivity activity;

	ReconnectHandler(PLVideoTextureActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || activity.isFinishing()) {
			return;
		}
		activity.videoView.setVideoPath(activity.liveUrl);
		activity.videoView.start();
	}
}
