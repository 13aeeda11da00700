package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * A stream that cannot be played is opened again after a short wait.
 */
class OnErrorListener implements PLMediaPlayer.OnErrorListener {
	final PLVideoTextureActivity activity;

	OnErrorListener(PLVideoTextureActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(PLMediaPlayer player, int errorCode) {
		activity.reconnect();
		return true;
	}
}
