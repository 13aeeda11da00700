/*
 * On tap, animates the button with factor 0.85 and posts an empty message with what 2 to the home
 * activity's splashHandler.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

class HomeRefreshClickListener implements View.OnClickListener {

	final HomeActivity activity;
	
	HomeRefreshClickListener(HomeActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		ViewAnimUtil.scaleView(v, 0.85f);
		activity.splashHandler.sendEmptyMessage(2);
	}

}
