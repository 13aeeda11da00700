package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The type of a gift message's JSON content.
 */
class GiftJsonCallback extends TypeToken<HashMap<String, String>> {
	final PLVideoTextureActivity activity;

	GiftJsonCallback(PLVideoTextureActivity activity) {
		this.activity = activity;
	}
}
