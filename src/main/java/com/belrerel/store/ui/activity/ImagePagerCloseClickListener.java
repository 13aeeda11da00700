/*
 * Closes the image pager on tap. It animates the activity's returnButton rather than the clicked
 * view, using factor 0.75, then finishes the activity.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

class ImagePagerCloseClickListener implements View.OnClickListener {

	final ImagePagerActivity activity;
	
	ImagePagerCloseClickListener(ImagePagerActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		ViewAnimUtil.scaleView(activity.returnButton, 0.75f);
		activity.finish();
	}
	
}
