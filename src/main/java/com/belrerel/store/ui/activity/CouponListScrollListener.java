/*
 * Watches the coupon list's scroll state and checks, when scrolling stops, whether the last row is
 * showing. onScroll does nothing.
 */
package com.belrerel.store.ui.activity;

import android.widget.AbsListView;

class CouponListScrollListener implements AbsListView.OnScrollListener {
    final CouponListActivity activity;

    CouponListScrollListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is inspected. Touch scrolling and flinging fall to the default
        // branch.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // Reaching the end of the list loads nothing more here
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
