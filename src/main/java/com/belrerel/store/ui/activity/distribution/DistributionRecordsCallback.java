/*
 * Applies the result of a records request to DistributionRecordsActivity. Both outcomes end the
 * refresh, dismiss the loading dialog and clear isLoading. Code 1000 updates the no-data panel and
 * creates or refreshes the RecordsAdapter. Other codes and failures clear hasMore and choose the
 * empty-state panel by the request offset. The refresh and scroll listeners read the two flags
 * this callback resets.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import callback.ResponseCallback;
import session.UserSession;
import app.task.PublicListRefreshTask;

/**
 * Applies a distribution-records response to the shared UserSession.publicList and its adapter.
 */
class DistributionRecordsCallback implements ResponseCallback {

    /**
     * offset is the start index of the page that was requested. 0 means a reload from the top.
     */
    DistributionRecordsCallback(DistributionRecordsActivity distributionrecordsactivity, PublicListRefreshTask distributionrecordstask, int i) {
        activity = distributionrecordsactivity;
        task = distributionrecordstask;
        offset = i;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.loadingDialog.dismiss();
        // Reset first, so the listeners' isLoading guard lets the next request through whatever
        // the response says.
        activity.isLoading = false;
        // 1000 means success. An empty list shows the no-data panel.
        if (task.resultCode == 1000) {
            if (UserSession.publicList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
            }
            // Set on every successful page regardless of its length. The next bottom scroll
            // therefore asks again, and only an error code or a failure ends paging here.
            activity.hasMore = true;
            activity.errorLayout.setVisibility(View.GONE);
            // The adapter is built once, on the first successful response, and bound to the shared
            // list. Later pages just notify it.
            if (activity.adapter == null) {
                activity.adapter = activity.new RecordsAdapter(activity, UserSession.publicList);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            activity.errorLayout.setVisibility(View.VISIBLE);
            // For a first page, an error code shows no-data instead of the error panel. Example:
            // offset 0 gives no-data visible and error gone. Offset 40 keeps the error panel.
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
        // A failed request shows no-data only when it was the first page. The error panel is
        // always hidden on this path.
        if (offset == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        activity.footerLoading.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.hasMore = false;
        activity.isLoading = false;
    }

    final DistributionRecordsActivity activity;
    private final PublicListRefreshTask task;
    private final int offset;
}
