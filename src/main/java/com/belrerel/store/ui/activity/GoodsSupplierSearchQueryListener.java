/*
 * Closes search mode like GoodsSupplierSearchHideListener, but ends by requesting suppliers
 * directly, from offset 0 with append true. The keyword it uses was captured when the listener was
 * made, and the field is not read again.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class GoodsSupplierSearchQueryListener implements Animation.AnimationListener {
    final GoodsSupplierListActivity activity;
    /**
     * Search word fixed at construction. Text typed into the field afterwards does not change this
     * request.
     */
    private final String keyword;

    GoodsSupplierSearchQueryListener(GoodsSupplierListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Move focus away from search bar to dismiss keyboard

        activity.searchEdit.setFocusable(false);
        activity.searchEdit.setFocusableInTouchMode(false);

        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);

        // When a load is already running, this search is dropped rather than queued.
        if (activity.isLoading == false) {
            activity.isLoading = true;
            activity.requestSuppliers(0, keyword, null, true);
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
