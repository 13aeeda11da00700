/*
 * Handles the live-info reply. On code 1000 it stores the room's gifts in UserSession.giftList for
 * the gift popup, registers the activity's uiHandler for chat events and sends the room command
 * for roomId. A failed request shows a toast.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import java.util.ArrayList;

import app.task.ApiResponse;
import callback.ResponseCallback;
import chat.ChatRoomHelper;
import model.DataMap;
import session.UserSession;

/**
 * The viewer's live info: the gifts that can be sent here; then the room's chat is joined.
 */
class LiveInfoCallback implements ResponseCallback {
	final PLVideoTextureActivity activity;
	private final ApiResponse response;

	LiveInfoCallback(PLVideoTextureActivity activity, ApiResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		// Skips everything while the activity is finishing, so no handler is registered for a
		// closing screen.
		if (response.code != 1000 || response.data == null || activity.isFinishing()) {
			return;
		}
		if (response.data.get("gifts") instanceof ArrayList) {
			UserSession.giftList = (ArrayList<DataMap>) response.data.get("gifts");
		}
		ChatRoomHelper.addEventHandler(activity.uiHandler);
		activity.sendRoomCommand(activity.roomId);
	}

	@Override
	public void onFailure() {
		activity.showToast(activity.getResources().getString(com.belrerel.store253.R.string.failure));
	}
}
