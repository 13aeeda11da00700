/*
 * Pull-to-refresh handler for the waiting-for-comment list; the isLoading check drops a pull while
 * a request is still running, and CommentListCallback clears the flag when the answer or the
 * failure arrives.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pull to refresh on the goods waiting for a comment.
 */
class GoodsClickListener implements NewPullToRefreshView.OnRefreshListener {

    final CommentWaitListActivity activity;

    GoodsClickListener(CommentWaitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.isLoading) {
            activity.isLoading = true;
            activity.loadData(0, (ViewGroup) activity.publicList, true, false);
        }
    }
}
