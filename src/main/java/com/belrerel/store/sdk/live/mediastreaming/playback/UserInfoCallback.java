package com.belrerel.store.sdk.live.mediastreaming.playback;

import app.task.ApiResponse;
import callback.ResponseCallback;
import chat.ChatRoomHelper;

/**
 * The viewer's profile: the name and avatar the chat shows for what this viewer sends.
 */
class UserInfoCallback implements ResponseCallback {
	final PLVideoTextureActivity activity;
	private final ApiResponse response;

	UserInfoCallback(PLVideoTextureActivity activity, ApiResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (response.code != 1000 || response.data == null) {
			return;
		}
		String uid = response.data.get("uid") == null ? "" : response.data.get("uid").toString();
		String nick = response.data.get("nick") == null ? "" : response.data.get("nick").toString();
		String logo = response.data.get("clogo") == null ? "" : response.data.get("clogo").toString();
		ChatRoomHelper.setCurrentUser(activity.createUserInfo(uid, nick, logo));
	}

	@Override
	public void onFailure() {
	}
}
