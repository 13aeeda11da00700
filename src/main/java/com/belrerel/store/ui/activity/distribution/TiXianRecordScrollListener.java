/*
 * Loads the next page of withdrawal records when the list comes to rest with its last row visible.
 * It asks for offset recordList.size() of the current recordType, e.g. 20 held rows give offset
 * 20, appending without clearing. It does so only while rows are held, hasMore is true and no load
 * is running.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

// 滚动到底部加载更多
class TiXianRecordScrollListener implements AbsListView.OnScrollListener {
    final TiXianRecordActivity activity;

    TiXianRecordScrollListener(TiXianRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // The next page starts after the rows already held.
        if (state == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1
                && activity.recordList != null && activity.recordList.size() != 0
                && activity.hasMore && !activity.isLoading) {
            // isLoading is set before the call, so a second idle event cannot start the same page
            // twice; the loading footer stays up until the callback hides it.
            activity.isLoading = true;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadRecords(activity.recordType, activity.recordList.size(), activity.recordLayout, false, true);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
