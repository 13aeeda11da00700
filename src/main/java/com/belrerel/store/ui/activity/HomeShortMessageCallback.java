/*
 * Records under the "ShortMessage" preference whether the reply came back with code 1000. The
 * value is true only for that code, and false for any other code or a failed request. Each write
 * is committed at once.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.common.util.PreferenceHelper;

import callback.ResponseCallback;
import app.task.AddressResponse;

class HomeShortMessageCallback implements ResponseCallback {

	final HomeActivity activity;
	
	private final AddressResponse response;
	
	HomeShortMessageCallback(HomeActivity a, AddressResponse r){
		activity = a;
		response = r;
	}

	@Override
	public void onSuccess() {
		if (response.code == 1000){
			PreferenceHelper.getInstance().getEditor().putBoolean("ShortMessage", true).commit();
		}else{
			PreferenceHelper.getInstance().getEditor().putBoolean("ShortMessage", false).commit();
		}
	}

	@Override
	public void onFailure() {
		PreferenceHelper.getInstance().getEditor().putBoolean("ShortMessage", false).commit();
	}

}
