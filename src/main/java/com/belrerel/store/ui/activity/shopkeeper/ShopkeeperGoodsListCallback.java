/*
 * Rebuilds the shopkeeper's shop list from a shop-lookup reply. Each reply first resets the screen
 * to its loading state. Entries under "shop" and "yk" are then copied into shopList, tagged with a
 * platform number. When any shop was found, the content is shown, the screen is titled after the
 * first shop, the picker popup is built over the list, and that shop's goods are loaded.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;

import app.cart.popup.ShopPopupWindow;
import model.DataMap;
import callback.ResponseCallback;
import app.task.ApiResponse;

import com.belrerel.store253.R;

/**
 * 店主回调
 */
class ShopkeeperGoodsListCallback implements ResponseCallback {
	private final ApiResponse response;
	final ShopkeeperGoodsListActivity activity;
	ShopkeeperGoodsListCallback(ShopkeeperGoodsListActivity activity, ApiResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		// Every reply starts from the not-found state, so a reply with no shops leaves loading
		// shown and content hidden.
		activity.hasShops = false;
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.GONE);
		// Removing the list from itself empties it, so entries from an earlier reply never mix
		// with the new ones.
		if (activity.shopList != null && activity.shopList.size() != 0)
			activity.shopList.removeAll(activity.shopList);
		if (this.response.code == 1000 && this.response.data != null && this.response.data.size() != 0) {
			try {
				if (this.response.data.get("shop") != null && !this.response.data.get("shop").equals("")) {
					DataMap<String, Object> shopsData = (DataMap<String, Object>) this.response.data.get("shop");
					// "shop" entries are tagged 1 and "yk" entries 3. "shop" is added first, so it
					// takes the first slot when both are present.
					shopsData.put("platform", 1);
					activity.shopList.add(shopsData);
				}
				if (this.response.data.get("yk") != null && !this.response.data.get("yk").equals("")) {
					DataMap<String, Object> shopsData = (DataMap<String, Object>) this.response.data.get("yk");
					shopsData.put("platform", 3);
					activity.shopList.add(shopsData);
				}
			} catch (Exception e) {
			}
			if (activity.shopList != null && activity.shopList.size() != 0) {
				activity.hasShops = true;
				activity.loadingLayout.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.VISIBLE);
				activity.switchArrow.setVisibility(View.VISIBLE);
				String platform = "";
				if (activity.shopList.get(0).get("platform") != null && !activity.shopList.get(0).get("platform").equals("")) {
					platform = activity.shopList.get(0).get("platform").toString();
				}
				String titleDefault = "";
				// Only platform "1" gives the shops title. Anything else, e.g. a lone "yk" entry
				// tagged 3, gives the chain store title. The entry's own name replaces either when
				// present.
				if (platform.equals("1"))
					titleDefault = activity.getResources().getString(R.string.the_shops);
				else
					titleDefault = activity.getResources().getString(R.string.the_chain_store);
				String shopName = titleDefault;
				if (activity.shopList.get(0).get("name") != null && !activity.shopList.get(0).get("name").equals("")) {
					shopName = activity.shopList.get(0).get("name").toString();
				}
				activity.titleText.setText(shopName);
				activity.popupWindow = new ShopPopupWindow(activity, activity.popupAnchor, activity.shopList);
				// 设置默认选中第一个
				if (activity.shopList.get(0).get("uid") != null && !activity.shopList.get(0).get("uid").equals("")) {
					activity.shopUid = activity.shopList.get(0).get("uid").toString();
				}
				if (activity.shopList.get(0).get("platform") != null && !activity.shopList.get(0).get("platform").equals("")) {
					activity.platform = activity.shopList.get(0).get("platform").toString();
				}
				// The first entry's uid and platform are stored before goods are loaded, so the
				// first shop is the one selected.
				activity.loadGoods(this.activity.anchorView);
			}
		}
	}

	@Override
	public void onFailure() {
		// Same reset as at the start of onSuccess, without touching shopList.
		activity.hasShops = false;
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.GONE);
	}
}
