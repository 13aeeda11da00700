/*
 * Fills the shop header from the home data reply and builds the category goods list. The shopInfo
 * entry sets logo, title, notice, shipping fee, the minimum-order amount on the buy button, and
 * business status. These values are kept in bannerData, shippingFee and shippingThreshold for the
 * cart, checkout and shop-info code to read later. The cateList entry becomes goodsData and is
 * turned into the list by buildGoodsList.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import model.DataMap;
import image.ImageLoader;
import callback.ResponseCallback;
import config.AppFormats;
import session.UserSession;
import app.task.ApiResponse;

import com.belrerel.store253.R;

import java.util.ArrayList;

class SugooHomeDataCallback implements ResponseCallback {
	private final ApiResponse response;
	final SugooHomeActivity activity;

	SugooHomeDataCallback(SugooHomeActivity activity, ApiResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		// Any reply without code 1000 and non-empty data only shows the failure toast.
		if (this.response.code == 1000 && this.response.data != null && !this.response.data.equals("") && this.response.data.size() != 0) {
			// 店铺信息
			if (this.response.data.get("shopInfo") != null && !this.response.data.get("shopInfo").equals("")) {
				// bannerData is kept on the activity, and SugooShopInfoCallback later reads the
				// fees from it.
				activity.bannerData = (DataMap<String, Object>) this.response.data.get("shopInfo");
				if (activity.bannerData != null && activity.bannerData.size() != 0) {
					// logo
					String logo = "";
					if (activity.bannerData.get("logo") != null && !activity.bannerData.get("logo").equals(""))
						logo = activity.bannerData.get("logo").toString();
					// A missing logo passes an empty string to the image loader.
					ImageLoader.displayImage(logo, activity.logoImage, ImageView.ScaleType.FIT_CENTER);
					// 标题
					String title = "";
					if (activity.bannerData.get("appname") != null && !activity.bannerData.get("appname").equals(""))
						title = activity.bannerData.get("appname").toString();
					// The same app name fills both the title and the subtitle. It is empty text
					// when absent.
					activity.titleText.setText(title);
					activity.subtitleText.setText(title);
					// 简介
					String notice = "";
					if (activity.bannerData.get("notice") != null && !activity.bannerData.get("notice").equals(""))
						notice = activity.bannerData.get("notice").toString();
					activity.noticeText.setText(notice);
					// The fee is parsed with Float.parseFloat and stored only when above zero. So
					// "5" sets 5.0, while "0" or a missing value keeps whatever shippingFee
					// already held.
					if (activity.bannerData.get("delivery_fee") != null && !activity.bannerData.get("delivery_fee").equals("")) {
						String str = activity.bannerData.get("delivery_fee").toString();
						if (str != null && !str.equals("") && Float.parseFloat(str) > 0) {
							activity.shippingFee = Float.parseFloat(str);
						}
					}
					// Both fee labels show the fee through priceFormat when it is positive, and
					// both are hidden otherwise.
					if (activity.shippingFee > 0) {
						activity.feeText.setVisibility(View.VISIBLE);
						activity.shippingFeeText.setVisibility(View.VISIBLE);
						activity.feeText.setText(String.format(activity.getResources().getString(R.string.the_shipping_fee), AppFormats.priceFormat.format(activity.shippingFee)));
						activity.shippingFeeText.setText(String.format(activity.getResources().getString(R.string.the_shipping_fee2), AppFormats.priceFormat.format(activity.shippingFee)));
					} else {
						activity.feeText.setVisibility(View.GONE);
						activity.shippingFeeText.setVisibility(View.GONE);
					}
					// The minimum order follows the same rule as the fee: only a positive parsed
					// value replaces shippingThreshold.
					if (activity.bannerData.get("send_fee") != null && !activity.bannerData.get("send_fee").equals("")) {
						String str = activity.bannerData.get("send_fee").toString();
						if (str != null && !str.equals("") && Float.parseFloat(str) > 0) {
							activity.shippingThreshold = Float.parseFloat(str);
						}
					}
					// A positive threshold shows the buy button in the session theme colour with
					// the amount. A zero threshold hides it.
					if (activity.shippingThreshold > 0) {
						activity.buyButton.setBackgroundColor(UserSession.themeColor);
						activity.buyButton.setVisibility(View.VISIBLE);
						activity.buyButton.setText(String.format(activity.getResources().getString(R.string.the_upto_send), AppFormats.priceFormat.format(activity.shippingThreshold)));
					} else {
						activity.buyButton.setVisibility(View.GONE);
					}
					if (activity.bannerData.get("status") != null && !activity.bannerData.get("status").equals("")) {
						activity.sortOrder = activity.bannerData.get("status").toString();
						// Only status "2" shows the closing text. Any other value hides closeText.
						// A missing status leaves closeText as it was.
						if (activity.sortOrder.equals("2")) {
							activity.closeText.setVisibility(View.VISIBLE);
							activity.closeText.setText(activity.getResources().getString(R.string.the_closing_time));
						} else {
							activity.closeText.setVisibility(View.GONE);
							activity.closeText.setText(activity.getResources().getString(R.string.the_normal_business));
						}
					}
				}
			}
			if (this.response.data.get("cateList") != null && !this.response.data.get("cateList").equals("")) {
				// 分类列表
				activity.goodsData = (ArrayList<DataMap<String, Object>>) this.response.data.get("cateList");
				// buildGoodsList is called only after goodsData holds the new category list.
				activity.buildGoodsList();
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
