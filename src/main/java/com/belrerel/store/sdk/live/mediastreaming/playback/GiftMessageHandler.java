package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 (the room shows again): the gifts that waited in giftQueue are shown in the free banners;
 * what 2: nothing more is taken until the next what 1.
 */
class GiftMessageHandler extends Handler {
	final PLVideoTextureActivity activity;

	GiftMessageHandler(PLVideoTextureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || activity.giftLayout1 == null) {
			return;
		}
		while (!activity.giftQueue.isEmpty() && !activity.stopped
				&& (!activity.giftLayout1.isShowing() || !activity.giftLayout2.isShowing())) {
			activity.enqueueGift(activity.giftQueue.remove(0));
		}
	}
}
