/*
 * Requests the next page of DistributionRecordsActivity when the list comes to rest with its last
 * row visible, the shared list is non-empty, hasMore is set and no load is running.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

import session.UserSession;

class DistributionRecordsScrollListener implements android.widget.AbsListView.OnScrollListener {

    DistributionRecordsScrollListener(DistributionRecordsActivity distributionrecordsactivity) {
        activity = distributionrecordsactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is AbsListView's idle state. getCount includes the footer, so with 20 rows plus
        // the footer the count is 21, and the check needs position 20, the footer, to be visible.
        if (i == 0 && abslistview.getLastVisiblePosition() == abslistview.getCount() - 1 && UserSession.publicList != null && UserSession.publicList.size() != 0 && activity.hasMore && !activity.isLoading) {
            activity.isLoading = true;
            activity.footerLoading.setVisibility(View.VISIBLE);
            // The next offset is the current list size. After 20 rows the request starts at 20.
            // The null layout and false flag mark it as a load-more request.
            activity.loadRecords(UserSession.publicList.size(), null, false);
        }
    }

    final DistributionRecordsActivity activity;
}
