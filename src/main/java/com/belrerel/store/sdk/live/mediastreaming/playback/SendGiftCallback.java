/*
 * Handles the server's reply to a gift purchase. On 1000 it builds a JSON map with the gift's
 * name, plus its image when UserSession.giftList has an entry with that id, and sends it to the
 * chat room as a GiftMessage. On 1003 it shows a low-balance toast with the gift's price in beans.
 * Any other code, or a failed request, shows a generic send failure.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store253.R;

import java.util.HashMap;

import app.task.AddressResponse;
import callback.ResponseCallback;
import chat.ChatRoomHelper;
import model.DataMap;
import session.UserSession;

/**
 * A gift the server has paid for goes to the room's chat (and so to its banner here); 1003 means
 * the balance is too low.
 */
class SendGiftCallback implements ResponseCallback {
	final PLVideoTextureActivity activity;
	private final AddressResponse response;
	private final String beans;
	private final String gid;
	private final String name;

	SendGiftCallback(PLVideoTextureActivity activity, AddressResponse response, String beans, String gid, String name) {
		this.activity = activity;
		this.response = response;
		this.beans = beans;
		this.gid = gid;
		this.name = name;
	}

	@Override
	public void onSuccess() {
		if (response.code == 1000) {
			HashMap<String, String> gift = new HashMap<String, String>();
			gift.put("gift_name", name);
			// Ids are compared as text through String.valueOf, whatever type the list stores. If
			// several entries match, the last one's image wins.
			for (DataMap g : UserSession.giftList) {
				if (gid.equals(String.valueOf(g.get("id"))) && g.get("gift_img") != null) {
					gift.put("gift_img", g.get("gift_img").toString());
				}
			}
			ChatRoomHelper.sendMessage(new GiftMessage(gid, JsonUtils.toJson(gift)), null);
		} else if (response.code == 1003) {
			activity.showToast(activity.getResources().getString(R.string.gift_balance_short, beans));
		} else {
			activity.showToast(activity.getResources().getString(R.string.send_fail));
		}
	}

	@Override
	public void onFailure() {
		activity.showToast(activity.getResources().getString(R.string.send_fail));
	}
}
