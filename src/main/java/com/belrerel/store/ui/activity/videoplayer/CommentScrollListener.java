package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.widget.AbsListView;

/**
 * 评论列表滑到底部时加载下一页
 */
class CommentScrollListener implements AbsListView.OnScrollListener {
    private final VideoDetailActivity detailActivity;

    CommentScrollListener(VideoDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The comments are kept in recommendItems, ten a page; a partly filled last page asks for
        // the next, which comes back empty and ends the paging.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !detailActivity.isLoading && detailActivity.hasMore && detailActivity.recommendItems != null) {
            detailActivity.isLoading = true;
            detailActivity.loadingLayout.setVisibility(View.VISIBLE);
            int next = (detailActivity.recommendItems.size() + 9) / 10;
            detailActivity.loadComments(next, null, false, true);
        }
    }
}
