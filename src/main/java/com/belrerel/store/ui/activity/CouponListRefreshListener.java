/*
 * Reloads the coupon list from offset 0 on pull-to-refresh. It skips the reload while another load
 * is running.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class CouponListRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final CouponListActivity activity;

    CouponListRefreshListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (activity.isLoading == false) {
            activity.isLoading = true;
            // append and clearFirst are both true, so CouponListLoadCallback replaces the held
            // coupons with the reply.
            activity.requestCoupons(activity.currentStatus, 0, activity.couponLayout, true, true);
        }
    }
}
