/*
 * Applies the answer of the waiting-for-comment list request to CommentWaitListActivity. It ends
 * the pull-refresh animation, clears the isLoading flag that GoodsClickListener checks, merges the
 * page into dataList and then sets a new adapter on the list view. On failure only the loading
 * state is reset and a toast shows, so the list keeps the rows it had.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;
import android.widget.Toast;

import app.task.PublicListTask;
import callback.ResponseCallback;

import com.belrerel.store253.R;

/**
 * Shows the goods waiting for a comment, or the empty view when there are none.
 */
class CommentListCallback implements ResponseCallback {

    final CommentWaitListActivity activity;
    private final PublicListTask task;
    private final boolean pullDown;
    private final int count;

    CommentListCallback(CommentWaitListActivity activity, PublicListTask task, boolean showDialog, boolean pullDown, int count) {
        this.activity = activity;
        this.task = task;
        this.pullDown = pullDown;
        this.count = count;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.isLoading = false;
        // Only code 1000 allows more pages; any other code stops further loads.
        activity.canLoadMore = task.resultCode == 1000;
        if (task.resultCode == 1000 && task.results != null) {
            if (pullDown || activity.dataList == null) {
                activity.dataList = task.results;
            } else {
                activity.dataList.addAll(task.results);
            }
        } else if (count == 0) {
            activity.dataList = null;
        }
        boolean empty = activity.dataList == null || activity.dataList.size() == 0;
        activity.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.refreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.adapter = activity.new CommentListAdapter(activity.dataList);
        activity.listView.setAdapter(activity.adapter);
    }

    @Override
    public void onFailure() {
        activity.refreshView.finishRefresh();
        activity.isLoading = false;
        Toast.makeText(activity, activity.getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
