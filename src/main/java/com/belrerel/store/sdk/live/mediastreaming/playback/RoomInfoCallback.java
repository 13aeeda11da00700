/*
 * Fills the audience bar from a code-1000 room-info reply: num becomes the viewer count text, and
 * the spectators list goes to activity.showSpectators with spectatorLayout. Failures and other
 * codes leave the bar unchanged.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import java.util.ArrayList;

import app.task.ApiResponse;
import callback.ResponseCallback;

/**
 * The room's audience: how many watch, and their avatars.
 */
class RoomInfoCallback implements ResponseCallback {
	final PLVideoTextureActivity activity;
	private final ApiResponse response;

	RoomInfoCallback(PLVideoTextureActivity activity, ApiResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (response.code != 1000 || response.data == null || activity.isFinishing()) {
			return;
		}
		if (response.data.get("num") != null) {
			activity.numText.setText(response.data.get("num").toString());
		}
		// The instanceof test also rejects a missing key, so the avatars are redrawn only when a
		// list came back.
		if (response.data.get("spectators") instanceof ArrayList) {
			activity.showSpectators(activity, (ArrayList<String>) response.data.get("spectators"), activity.spectatorLayout);
		}
	}

	@Override
	public void onFailure() {
	}
}
