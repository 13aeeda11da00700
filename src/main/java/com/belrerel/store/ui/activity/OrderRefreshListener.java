/*
 * Pull-to-refresh handler that reloads orders from offset 0 for the current status. It does
 * nothing while loadingMore is set, a flag OrderListCallback clears when a load ends.
 */
package com.belrerel.store.ui.activity;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pull-to-refresh listener.
 */
class OrderRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final MyOrderActivity activity;

    OrderRefreshListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(final NewPullToRefreshView view) {
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            activity.fetchOrders(activity.orderStatus, 0, (ViewGroup) activity.orderList, true);
        }
    }
}
