/*
 * Handles the reply to a comment-list request on the video detail screen and binds the result to
 * the comment list view. A non-empty page is merged into the activity's recommendItems. The
 * constructor flags decide how it meets an existing list: append adds the page, and clear together
 * with append first empties the list so the page replaces it. Success and failure both end the
 * pull-to-refresh, reset isLoading and hide the loading layout.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import app.task.PublicListTask;

import callback.ResponseCallback;

import model.DataMap;

/**
 * 官网视频播放页评论列表回调
 */
class CommentListCallback implements ResponseCallback {
    private final VideoDetailActivity detailActivity;
    private final PublicListTask response;
    /**
     * When false and the list already holds items, a returned page is dropped and only the views
     * are updated.
     */
    private final boolean append;
    /**
     * Takes effect only together with append. The list is emptied in place, so the existing
     * adapter still points at it and is notified rather than rebuilt.
     */
    private final boolean clearExisting;

    CommentListCallback(
            VideoDetailActivity activity, PublicListTask response, boolean append, boolean clear) {
        this.detailActivity = activity;
        this.response = response;
        this.append = append;
        this.clearExisting = clear;
    }

    @Override
    public void onSuccess() {
        detailActivity.commentRefreshView.finishRefresh();
        detailActivity.isLoading = false;
        if (response.resultCode == 1000) {
            if (response.results != null && response.results.size() != 0) {
                if (detailActivity.recommendItems != null && detailActivity.recommendItems.size() != 0) {
                    if (append) {
                        // removeAll with the list itself as argument empties it. For example, 10
                        // shown items and a returned page of 5 leave exactly those 5.
                        if (clearExisting && detailActivity.recommendItems != null) detailActivity.recommendItems.removeAll(detailActivity.recommendItems);
                        for (int i = 0; i < response.results.size(); i ++) {
                            detailActivity.recommendItems.add((DataMap<String, Object>)response.results.get(i));
                        }
                    }
                } else {
                    // A null or empty list is replaced by the returned list object. The adapter is
                    // dropped so it is rebuilt below on that new object.
                    detailActivity.recommendItems = response.results;
                    detailActivity.commentAdapter = null;
                }
            }

            if (detailActivity.recommendItems != null && detailActivity.recommendItems.size() != 0 ) {
                detailActivity.noGoodsView.setVisibility(View.GONE);
            } else {
                detailActivity.noGoodsView.setVisibility(View.VISIBLE);
            }
            // Any reply with code 1000 marks more pages as available, even when the page was
            // empty.
            detailActivity.hasMore = true;
            // The adapter is created when missing or when the list was replaced. Later pages only notify it.
            if (detailActivity.commentAdapter == null) {
                detailActivity.commentAdapter =
                        detailActivity.new CommentAdapter(detailActivity, detailActivity.recommendItems);
                detailActivity.commentListView.setAdapter(detailActivity.commentAdapter);
            } else {
                detailActivity.commentAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-1000 code stops further paging and shows the empty view, but leaves any items
            // already loaded in place.
            detailActivity.hasMore = false;
            detailActivity.noGoodsView.setVisibility(View.VISIBLE);
        }
        detailActivity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        detailActivity.commentRefreshView.finishRefresh();
        detailActivity.noGoodsView.setVisibility(View.VISIBLE);
        detailActivity.loadingLayout.setVisibility(View.GONE);
        detailActivity.hasMore = false;
        detailActivity.isLoading = false;
    }
}
