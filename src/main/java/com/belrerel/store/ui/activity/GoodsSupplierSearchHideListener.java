/*
 * Closes search mode as its hide animation runs. The search title is hidden when the animation
 * starts. At the end the field loses focus, the keyboard is hidden and, if nothing is loading,
 * message 1 triggers a reload from offset 0 with the field's current text.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class GoodsSupplierSearchHideListener implements Animation.AnimationListener {
    final GoodsSupplierListActivity activity;

    GoodsSupplierSearchHideListener(GoodsSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Move focus away from search bar to dismiss keyboard

        activity.searchEdit.setFocusable(false);
        activity.searchEdit.setFocusableInTouchMode(false);

        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);

        // The isLoading check stops this reload from overlapping a refresh or page load already in
        // flight.
        if (activity.isLoading == false) {
            activity.isLoading = true;
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.searchTitleLayout.setVisibility(View.GONE);
    }

}
