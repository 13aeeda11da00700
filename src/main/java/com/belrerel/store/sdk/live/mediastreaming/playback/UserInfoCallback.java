/*
 * On a code-1000 profile reply, takes uid, nick and clogo from the data and makes them the chat's
 * current user through activity.createUserInfo. Any other reply, or a failure, leaves the chat
 * user as it was.
 */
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
		String uid = response.data.text("uid");
		String nick = response.data.text("nick");
		String logo = response.data.text("clogo");
		ChatRoomHelper.setCurrentUser(activity.createUserInfo(uid, nick, logo));
	}

	@Override
	public void onFailure() {
	}
}
