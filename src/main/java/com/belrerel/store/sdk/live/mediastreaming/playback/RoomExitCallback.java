/*
 * Ends the chat-room session after leaving the room: on success and on error alike, it detaches
 * the activity's uiHandler from ChatRoomHelper and then disconnects.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import chat.ChatRoomHelper;
import io.rong.imlib.RongIMClient;

class RoomExitCallback extends RongIMClient.OperationCallback {
	final PLVideoTextureActivity activity;

	RoomExitCallback(PLVideoTextureActivity a) {
		this.activity = a;
	}

	@Override
	public void onSuccess() {
		ChatRoomHelper.removeEventHandler(activity.uiHandler);
		ChatRoomHelper.disconnect();
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		ChatRoomHelper.removeEventHandler(activity.uiHandler);
		ChatRoomHelper.disconnect();
	}
}
