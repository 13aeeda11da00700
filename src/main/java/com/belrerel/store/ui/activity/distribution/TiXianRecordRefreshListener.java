/*
 * Pull-to-refresh for the withdrawal records: when no load is running, it sets isLoading and
 * reloads the current recordType from offset 0 with append and clear both true, so the new first
 * page replaces the held rows.
 */
package com.belrerel.store.ui.activity.distribution;

import com.belrerel.store.ui.view.NewPullToRefreshView;

// 下拉刷新监听器
class TiXianRecordRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final TiXianRecordActivity activity;

    TiXianRecordRefreshListener(TiXianRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView refreshView) {
        // Shares isLoading with load-more; offset 0 with clearing restarts the current tab.
        if (!activity.isLoading) {
            activity.isLoading = true;
            activity.loadRecords(activity.recordType, 0, activity.recordLayout, true, true);
        }
    }
}
