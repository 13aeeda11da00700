/*
 * Loads the next page of orders when all of these hold: the list comes to rest with its last item
 * visible, the shared list is non-empty, more pages are expected and no load is running. The
 * current list size is passed as the offset.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import session.UserSession;

/**
 * Scroll load more listener.
 * Detects when user scrolls to bottom and triggers loading more orders.
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {
    final MyOrderActivity activity;

    OrderListScrollListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && UserSession.publicList != null
                && UserSession.publicList.size() != 0
                && activity.hasMore && !activity.loadingMore) {
            // loadingMore is set before the fetch so that repeated idle events cannot start a
            // second request. OrderListCallback clears it.
            activity.loadingMore = true;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.fetchOrders(activity.orderStatus, UserSession.publicList.size(), null, false);
        }
    }
}
