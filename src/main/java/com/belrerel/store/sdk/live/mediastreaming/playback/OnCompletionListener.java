package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * A live stream that ends has dropped, so it is opened again; a replay just stops.
 */
class OnCompletionListener implements PLMediaPlayer.OnCompletionListener {
	final PLVideoTextureActivity activity;

	OnCompletionListener(PLVideoTextureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(PLMediaPlayer player) {
		if (activity.liveType.equals("1")) {
			activity.reconnect();
		}
	}
}
