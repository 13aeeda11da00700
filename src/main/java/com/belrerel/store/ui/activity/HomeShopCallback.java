/*
 * Applies the home shop reply held in the HomeResponse to HomeShopActivity. A reply with code 1000
 * and a non-empty result list replaces goodsItems and, when an adapter exists, rebinds it with the
 * saved userGroup. Any other reply, and any failure, shows the failure toast.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store.common.util.NetworkUnworkView;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import callback.ResponseCallback;
import app.task.HomeResponse;

class HomeShopCallback implements ResponseCallback {

	final HomeShopActivity activity;
	
	private final HomeResponse response;
	
	HomeShopCallback(HomeShopActivity a, HomeResponse r){
		activity = a;
		response = r;
	}
	
	@Override
	public void onSuccess() {
		if (response.resultCode == 1000 
				&& response.results != null && response.results.size() != 0){
			activity.goodsItems = response.results;
			if (activity.shopAdapter != null){
				// The group falls back to an empty string when the preference was never saved.
				String userGroup = PreferenceHelper.getInstance().getPreferences().getString("userGroup", "");
				activity.shopAdapter.bindHomeItems(activity.parentView, response.results, activity.displayMode, true, userGroup);
			}
		}else{
			Toast.makeText(activity, 
					activity.getResources().getString(R.string.failure), 
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, 
				activity.getResources().getString(R.string.failure), 
				Toast.LENGTH_SHORT).show();
		// A failure leaves goodsItems unchanged, so the network view receives the items from the
		// last successful reply.
		new NetworkUnworkView().attachNetworkView(null, R.id.home_layout, activity.goodsItems, 1);
	}

}
