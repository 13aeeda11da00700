/*
 * Pull-to-refresh handler that calls loadList with currentPage, 0 and the container. isLoadingMore
 * guards it so it does not overlap a load-more, and ManagementListCallback clears the flag.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

// 下拉刷新监听器
class ManagementRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final DistributionManagementActivity activity;

    ManagementRefreshListener(DistributionManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView pulllToRefreshView) {
        if (!activity.isLoadingMore) {
            activity.isLoadingMore = true;
            activity.loadList(activity.currentPage, 0, (ViewGroup) activity.container, true);
        }
    }
}
