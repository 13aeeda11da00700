package com.belrerel.store.sdk.live.mediastreaming.playback;

import callback.ResponseCallback;

/**
 * Once the viewer's arrival is recorded, the room's audience is shown again.
 */
class ReportCallback implements ResponseCallback {
	final PLVideoTextureActivity activity;

	ReportCallback(PLVideoTextureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		if (!activity.stopped && !activity.isFinishing()) {
			activity.loadRoomInfo();
		}
	}

	@Override
	public void onFailure() {
	}
}
