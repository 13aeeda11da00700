package com.belrerel.store.ui.activity.sugoo;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画
 */
class ViewFadeOutListener implements Animation.AnimationListener {
	final SugooHomeActivity activity;
	private final View view;

	ViewFadeOutListener(SugooHomeActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * The view is visible only while the animation runs. At its end it is hidden, and then the
	 * bottom bar is brought up to date.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		this.view.setVisibility(View.GONE);
		activity.updateSummary(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}
}
