/*
 * Pull-to-refresh handler for DistributionRankingActivity. It calls loadList with offset 0, the
 * container and true, where RankingScrollListener passes null and false.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class RankingRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final DistributionRankingActivity activity;

    RankingRefreshListener(DistributionRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView pulllToRefreshView) {
        // Shares isLoading with load-more so the two never overlap; offset 0 restarts the
        // ranking.
        if (!activity.isLoading) {
            activity.isLoading = true;
            activity.loadList(0, (ViewGroup) activity.container, true);
        }
    }
}
