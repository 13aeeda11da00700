/*
 * Applies the result of a ranking request to DistributionRankingActivity. Both outcomes end the
 * pull-to-refresh, dismiss the loading dialog and clear isLoading. Result code 1000 sets the
 * no-data panel by the size of the shared list and creates or refreshes the adapter. Any other
 * code, and any failure, clears hasMore and chooses between the error and no-data panels by the
 * request offset.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import callback.ResponseCallback;
import session.UserSession;
import app.task.PublicListRefreshTask;

/**
 * Applies a ranking response. The adapter is bound to the shared UserSession.publicList, so later
 * pages only need notifyDataSetChanged.
 */
class DistributionRankingCallback implements ResponseCallback {

    /**
     * offset is the start index the request was sent with. 0 marks a first-page load, which
     * changes which empty-state panel is shown on error.
     */
    DistributionRankingCallback(DistributionRankingActivity sharerankingactivity, PublicListRefreshTask distributionrankingtask, int i) {
        activity = sharerankingactivity;
        task = distributionrankingtask;
        offset = i;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.loadingDialog.dismiss();
        // Cleared before any branch runs, so the next scroll or pull can start a request whatever
        // the result code.
        activity.isLoading = false;
        if (task.resultCode == 1000) {
            if (UserSession.publicList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
            }
            // After any successful page, even a short or empty one, hasMore stays true. In this
            // callback only an error code or a failure stops further pages.
            activity.hasMore = true;
            activity.errorLayout.setVisibility(View.GONE);
            // The first successful response creates the inner RankingAdapter and attaches it.
            // Later responses reuse it.
            if (activity.adapter == null) {
                activity.adapter = activity.new RankingAdapter(activity, UserSession.publicList);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            activity.errorLayout.setVisibility(View.VISIBLE);
            // With an error code at offset 0, the screen ends with no-data visible and error
            // hidden. At offset 20, the error panel stays visible.
            if (offset == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.errorLayout.setVisibility(View.GONE);
            }
        }
        activity.footerLoading.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.refreshView.finishRefresh();
        activity.loadingDialog.dismiss();
        // On failure, the no-data panel appears only for a first-page load. Unlike the error-code
        // path, the error panel is hidden at every offset.
        if (offset == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        activity.footerLoading.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.hasMore = false;
        activity.isLoading = false;
    }

    final DistributionRankingActivity activity;
    private final PublicListRefreshTask task;
    private final int offset;
}
