package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.belrerel.store.sdk.live.mediastreaming.playback.utils.GiftPopupWindow;

/**
 * A gift chosen in the gift list is confirmed before it is sent.
 */
class GiftSelectListener implements GiftPopupWindow.OnGiftSelectListener {
	final PLVideoTextureActivity activity;

	GiftSelectListener(PLVideoTextureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGiftSelect(String gid, String name, String beans) {
		activity.giftPopup.dismiss();
		activity.showGiftConfirm(gid, name, beans);
	}
}
