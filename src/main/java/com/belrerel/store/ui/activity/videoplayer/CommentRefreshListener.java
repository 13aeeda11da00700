/*
 * Turns each pull-down refresh of the comment list into a call to the detail screen's
 * resetAndLoadComments; the listener keeps no state of its own.
 */
package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * 评论下拉刷新: 从第一页重新加载
 */
class CommentRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    private final VideoDetailActivity detailActivity;

    CommentRefreshListener(VideoDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        detailActivity.resetAndLoadComments();
    }
}
