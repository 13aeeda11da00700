/*
 * Applies one page of snap-up goods to StartSnapUpListActivity, either for a pull-to-refresh
 * (refresh true) or for a load-more. It always clears the loading flag and spinner first, then
 * merges the results into goodsData, creates the adapter once, and sets hasMore and the two
 * empty-state views according to the outcome.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.task.PublicListTask;
import callback.ResponseCallback;

import com.belrerel.store253.R;

class StartSnapUpListLoadCallback implements ResponseCallback {

    private final PublicListTask response;
    private final boolean refresh;
    final StartSnapUpListActivity activity;

    StartSnapUpListLoadCallback(StartSnapUpListActivity activity, PublicListTask response, boolean refresh) {
        this.activity = activity;
        this.response = response;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess() {
        // Reset before any branch, so a new load can start even when the code is neither 1000 nor
        // 1001.
        activity.loading = false;
        activity.loadingLayout.setVisibility(View.GONE);
        activity.refreshView.finishRefresh();

        if (this.response.resultCode == 1000) {
            // An empty page ends paging: on a refresh the whole list is empty, so noDataLayout
            // shows; on a load-more, noGoodsText marks the end of the list.
            if (this.response.results == null || this.response.results.size() == 0) {
                activity.hasMore = false;
                if (refresh) {
                    activity.noGoodsText.setVisibility(View.GONE);
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.noGoodsText.setVisibility(View.VISIBLE);
                }
            } else {
                // The first page adopts the results list itself; later pages append, and a refresh
                // clears first. Example: 20 rows plus a 10-row load-more gives 30, while a 10-row
                // refresh gives 10.
                if (activity.goodsData == null) {
                    activity.goodsData = this.response.results;
                } else {
                    if (refresh) {
                        activity.goodsData.clear();
                    }
                    activity.goodsData.addAll(this.response.results);
                }

                activity.hasMore = true;
                activity.noGoodsText.setVisibility(View.GONE);

                // The adapter is built only once and followed by message 1 to messageHandler;
                // after that it is only notified of changes.
                if (activity.adapter == null) {
                    activity.adapter = activity.new GoodsAdapter(activity, activity.goodsData);
                    activity.listView.setAdapter(activity.adapter);
                    activity.messageHandler.sendEmptyMessage(1);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } else if (this.response.resultCode == 1001) {
            activity.hasMore = false;
            if (refresh) {
                activity.noGoodsText.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noGoodsText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure() {
        activity.loading = false;
        activity.refreshView.finishRefresh();
        activity.loadingLayout.setVisibility(View.GONE);

        // On failure hasMore keeps its value, and only a refresh switches to the no-data layout;
        // the failure toast shows in both modes.
        if (refresh) {
            activity.noGoodsText.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
