package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.view.View;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * The stream is ready: the loading view that a reconnect showed goes away.
 */
class OnPreparedListener implements PLMediaPlayer.OnPreparedListener {
	final PLVideoTextureActivity activity;

	OnPreparedListener(PLVideoTextureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(PLMediaPlayer player) {
		activity.loadingView.setVisibility(View.GONE);
	}
}
