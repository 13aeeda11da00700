/*
 * Starts load-more for DistributionActivity when scrolling stops with the last row visible. It
 * requests only when records exist, firstPage is true (the last response had code 1000) and no
 * request is in flight. It sets loading and shows the footer before calling.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

// 滚动监听器 - 实现滚动到底部加载更多
class DistributionScrollListener implements AbsListView.OnScrollListener {
    final DistributionActivity activity;

    DistributionScrollListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            // 判断滚动到底部
            if (absListView.getLastVisiblePosition() == absListView.getCount()
                    - 1) {
                if (activity.records != null && activity.records.size() != 0) {
                    if (activity.firstPage) {
                        if (!activity.loading) {
                            activity.loading = true;
                            activity.loadingLayout.setVisibility(View.VISIBLE);
                            // The offset is the current record count, so 20 loaded rows request
                            // the batch starting at 20.
                            activity.loadRecords(activity.records.size(), activity.layout, false, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
