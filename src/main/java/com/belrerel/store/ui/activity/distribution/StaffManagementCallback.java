/*
 * Applies the reply to a staff list page to StaffManagementActivity. The adapter is bound to the
 * shared list itself, so on code 1000 the callback adds no rows: it creates the adapter once or
 * notifies it, and updates the no-data, error and footer panels. Any other code or a failure stops
 * the paging.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.PublicListRefreshTask;
import callback.ResponseCallback;
import session.UserSession;

/**
 * Applies a staff page; the adapter is bound to the shared UserSession.publicList.
 */
class StaffManagementCallback implements ResponseCallback {
    final StaffManagementActivity activity;
    private final PublicListRefreshTask task;
    private final int offset;

    StaffManagementCallback(StaffManagementActivity activity, PublicListRefreshTask task, int offset) {
        this.activity = activity;
        this.task = task;
        this.offset = offset;
    }

    @Override
    public void onSuccess() {
        // Cleared first, so the scroll listener can ask for another page whatever the outcome.
        activity.isLoading = false;
        if (task.resultCode == 1000) {
            // Relies on a 1000 reply having left UserSession.publicList non-null, since its size
            // is read directly here.
            activity.noDataLayout.setVisibility(UserSession.publicList.size() == 0 ? View.VISIBLE : View.GONE);
            activity.hasMore = true;
            activity.errorLayout.setVisibility(View.GONE);
            if (activity.adapter == null) {
                activity.adapter = activity.new StaffAdapter(activity, UserSession.publicList);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            // Any other code ends the paging; on the first page it means there is no staff.
            activity.hasMore = false;
            // The error footer shows only for a later page: e.g. offset 20 with a non-1000 code
            // shows it, while offset 0 shows the no-data panel instead.
            activity.errorLayout.setVisibility(offset == 0 ? View.GONE : View.VISIBLE);
            if (offset == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
        // The footer spinner is hidden on both success paths.
        activity.footerLoading.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        // On failure only the first page turns to the no-data panel; rows already shown stay, and
        // paging stops.
        if (offset == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        activity.footerLoading.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.hasMore = false;
        activity.isLoading = false;
    }
}
