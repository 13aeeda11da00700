/*
 * Pull-to-refresh handler that reloads from offset 0. The shared activity.loading flag stops it
 * from overlapping a pending load-more, and DistributionListCallback clears that flag.
 */
package com.belrerel.store.ui.activity.distribution;

import com.belrerel.store.ui.view.NewPullToRefreshView;

// 下拉刷新监听器
class DistributionRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final DistributionActivity activity;

    DistributionRefreshListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView pulllToRefreshView) {
        if (!activity.loading) {
            activity.loading = true;
            activity.loadRecords(0, activity.layout, true, true);
        }
    }
}
