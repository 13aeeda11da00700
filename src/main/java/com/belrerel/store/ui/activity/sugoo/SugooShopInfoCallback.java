/*
 * Fills the shop info tab from a shop-details reply. Name, address, phones, notice and business
 * status come from this reply. The minimum order and delivery fee come from activity.bannerData,
 * set by SugooHomeDataCallback, so that reply must have arrived with a shopInfo entry first.
 * Success, empty replies and failure all stop the refresh spinner and hide the loading view.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.view.View;

import app.task.ApiResponse;
import callback.ResponseCallback;
import config.AppFormats;

import com.belrerel.store.ui.activity.goods.GoodsListAdapter;
import com.belrerel.store253.R;

/**
 * 店铺信息
 */
class SugooShopInfoCallback implements ResponseCallback {
	private final ApiResponse response;
	final SugooHomeActivity activity;

	SugooShopInfoCallback(SugooHomeActivity activity, ApiResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		activity.refreshView.finishRefresh();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsText.setVisibility(View.GONE);
		activity.loadingMore = false;
		// Only code 1000 with non-empty data fills the views. Anything else shows the empty-state
		// text.
		if (this.response.code == 1000 && this.response.data != null && this.response.data.size() != 0) {
			activity.noDataText.setVisibility(View.GONE);
			activity.refreshView.setVisibility(View.VISIBLE);
			if (activity.currentDetail == null) {
				// The adapter is built with no data list.
				activity.currentDetail = new GoodsListAdapter(activity.context, null);
				activity.detailsListView.setAdapter(activity.currentDetail);
			} else {
				activity.currentDetail.notifyDataSetChanged();
			}
			// Each text field is set only when its value is present, so missing values leave
			// earlier text in place.
			if (this.response.data.get("appname") != null && !this.response.data.get("appname").equals(""))
				activity.applyNameText.setText(this.response.data.get("appname").toString());
			if (this.response.data.get("address") != null && !this.response.data.get("address").equals(""))
				activity.storeAddressText.setText(this.response.data.get("address").toString());
			// 配送费
			float send_fee = 0, delivery_fee = 0;
			// Both amounts start at 0 and are replaced only by a positive parsed value.
			if (activity.bannerData.get("send_fee") != null && !activity.bannerData.get("send_fee").equals("")) {
				String str = activity.bannerData.get("send_fee").toString();
				if (str != null && !str.equals("") && Float.parseFloat(str) > 0) {
					send_fee = Float.parseFloat(str);
				}
			}
			if (activity.bannerData.get("delivery_fee") != null && !activity.bannerData.get("delivery_fee").equals("")) {
				String str = activity.bannerData.get("delivery_fee").toString();
				if (str != null && !str.equals("") && Float.parseFloat(str) > 0) {
					delivery_fee = Float.parseFloat(str);
				}
			}
			// e.g. send_fee "20" with no delivery_fee gives 20 and 0 in the fee text.
			activity.distributionText.setText(String.format(activity.context.getResources().getString(R.string.the_shipping_fee3), AppFormats.priceFormat.format(send_fee), AppFormats.priceFormat.format(delivery_fee)));
			if (this.response.data.get("sphone") != null && !this.response.data.get("sphone").equals(""))
				activity.serviceTelText.setText(this.response.data.get("sphone").toString());
			if (this.response.data.get("phone") != null && !this.response.data.get("phone").equals(""))
				activity.mobileText.setText(this.response.data.get("phone").toString());
			if (this.response.data.get("notice") != null && !this.response.data.get("notice").equals(""))
				activity.announcementText.setText(this.response.data.get("notice").toString());
			String status = "";
			if (this.response.data.get("status") != null && !this.response.data.get("status").equals(""))
				status = this.response.data.get("status").toString();
			// Only status "1" shows normal business. Any other value, including a missing one,
			// shows the closing text. This differs from the home header, which shows closing only
			// for "2".
			if (status.equals("1")) {
				activity.closedText.setText(activity.getResources().getString(R.string.the_normal_business));
			} else {
				activity.closedText.setText(activity.getResources().getString(R.string.the_closing_time));
			}
		} else {
			activity.noDataText.setVisibility(View.VISIBLE);
			activity.refreshView.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.noGoodsText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure() {
		activity.refreshView.finishRefresh();
		activity.noDataText.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsText.setVisibility(View.GONE);
		activity.loadingMore = false;
	}
}
