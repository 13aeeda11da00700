/*
 * Opens the cart popup at the bottom of the clicked view, listing the session's cart items, but
 * only when the cart has something in it. The popup is given the activity's shippingFee and
 * shippingThreshold as they stand at click time.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.view.View;

import app.cart.popup.CartPopup;
import app.goods.BottomProductAdapter;
import session.UserSession;

/**
 * 购物车
 */
class SugooCategoryClickListener implements View.OnClickListener {
	final SugooHomeActivity activity;
	SugooCategoryClickListener(SugooHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// An empty or null cart makes the click do nothing.
		if (null != UserSession.cartItems && UserSession.cartItems.size() != 0) {
			activity.detailsAdapter = new BottomProductAdapter(activity.context, UserSession.cartItems, null, activity.groupAdapter, activity.goodsAdapter, SugooHomeActivity.instance);
			activity.cartPopup = new CartPopup(activity.context, 0, activity.handler, activity.detailsAdapter, activity.shippingFee, activity.shippingThreshold, "2");
			activity.cartPopup.showAtBottom(view);
			activity.cartPopup.setItems(UserSession.cartItems);
		}
	}
}
