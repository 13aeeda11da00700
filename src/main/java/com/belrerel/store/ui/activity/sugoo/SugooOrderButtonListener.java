/*
 * Handles the checkout button. If the cart total reaches the minimum order, a logged-in user with
 * a non-empty cart goes to order checkout, and a user without a token goes to login. If the total
 * is below the minimum, the cart popup opens instead, as in SugooCategoryClickListener.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.cart.popup.CartPopup;
import app.goods.BottomProductAdapter;
import session.UserSession;
import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store253.R;

/**
 * 结算
 */
class SugooOrderButtonListener implements View.OnClickListener {
	final SugooHomeActivity activity;
	SugooOrderButtonListener(SugooHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With threshold 20, a total of 15 leaves 5 still owed and opens the cart. A total of 25
		// gives -5 and goes on to checkout. A threshold of 0 passes for any non-negative total.
		Double rest = activity.shippingThreshold - activity.totalPrice;//距起送价的差额
		if (Double.valueOf(rest) <= 0) {
			ViewAnimUtil.scaleView(v, 0.9f);
			// A user counts as logged in only when userInfo holds a non-empty token.
			if (null != UserSession.userInfo && !UserSession.userInfo.equals("") && null != UserSession.userInfo.get("token") && !UserSession.userInfo.get("token").equals("")) {
				if (null != UserSession.cartItems && UserSession.cartItems.size() > 0) {
					// A cart whose total is zero or less shows the not-provide message and does
					// not open checkout.
					if (activity.totalPrice <= 0) {
						Toast.makeText(activity.context, activity.context.getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();
						return;
					}
					// 购物车去结算
					Intent intent = new Intent(activity.context, MyCheckOrderActivity.class);
					intent.putExtra("from", "4");//从购物车去结算
					intent.putExtra("gid", "");
					activity.startActivity(intent);
				}
			} else {
				// 登录
				Intent intent = new Intent(activity.context, LoginActivity.class);
				activity.startActivity(intent);
			}
		} else {
			// Below the minimum with an empty cart, the click does nothing.
			if (null != UserSession.cartItems && UserSession.cartItems.size() != 0) {
				activity.detailsAdapter = new BottomProductAdapter(activity.context, UserSession.cartItems, null, activity.groupAdapter, activity.goodsAdapter, SugooHomeActivity.instance);
				activity.cartPopup = new CartPopup(activity.context, 0, activity.handler, activity.detailsAdapter, activity.shippingFee, activity.shippingThreshold, "2");
				activity.cartPopup.showAtBottom(v);
				activity.cartPopup.setItems(UserSession.cartItems);
			}
		}
	}
}
