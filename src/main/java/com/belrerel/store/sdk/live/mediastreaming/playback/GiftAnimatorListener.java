/*
 * Runs when a gift banner's animation ends. It hands that same layout the oldest gift waiting in
 * the activity's giftQueue, or hides the layout when the queue is empty or the activity has
 * stopped.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;

/**
 * A banner that has finished shows the next waiting gift, or hides.
 */
class GiftAnimatorListener extends AnimatorListenerAdapter {
	final PLVideoTextureActivity activity;
	final GiftFrameLayout layout;

	GiftAnimatorListener(PLVideoTextureActivity activity, GiftFrameLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!activity.giftQueue.isEmpty() && !activity.stopped) {
			activity.showGiftInLayout(layout, activity.giftQueue.remove(0));
		} else {
			layout.setVisibility(View.GONE);
		}
	}
}
