/*
 * Finishes a list request on DistributionManagementActivity, whose rows are the shared
 * UserSession.publicList. On code 1000 it sets hasMore, hides the error layout and shows the empty
 * layout only when the list is empty. On other codes it clears hasMore and shows the error layout,
 * or the empty layout instead when page is 0. A type of 2 selects DistributionProfitAdapter and
 * any other type ManagementListAdapter; both bind the same list. isLoadingMore is cleared on both
 * paths, which reopens the refresh and scroll listeners.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.Toast;

import app.goods.DistributionProfitAdapter;
import app.goods.ManagementListAdapter;
import session.UserSession;
import callback.ResponseCallback;
import app.task.PublicListRefreshTask;
import com.belrerel.store253.R;

// 管理列表网络回调
class ManagementListCallback implements ResponseCallback {
    /**
     * Never changes UserSession.publicList; it only updates visibility, hasMore and the
     * adapter that shows that list.
     */
    final DistributionManagementActivity activity;
    private final PublicListRefreshTask response;
    private final int page;
    private final int type;

    ManagementListCallback(DistributionManagementActivity activity,
            PublicListRefreshTask response, int page, int type) {
        this.activity = activity;
        this.response = response;
        this.page = page;
        this.type = type;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.isLoadingMore = false;
        if (response.resultCode == 1000) {
            if (UserSession.publicList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
            }
            // hasMore is set on every 1000 response, even one that added no rows, so a later
            // bottom scroll can request again while the list is non-empty.
            activity.hasMore = true;
            activity.errorLayout.setVisibility(View.GONE);
        } else {
            activity.hasMore = false;
            activity.errorLayout.setVisibility(View.VISIBLE);
            // On page 0 a bad code is shown as no data rather than as an error.
            if (page == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.errorLayout.setVisibility(View.GONE);
            }
        }
        if (type == 2) {
            // Each adapter is created and set on listView the first time its type succeeds; later
            // calls only notify it that publicList changed.
            if (activity.profitAdapter == null) {
                activity.profitAdapter = new DistributionProfitAdapter(
                        activity, UserSession.publicList);
                activity.listView.setAdapter(activity.profitAdapter);
            } else {
                activity.profitAdapter.notifyDataSetChanged();
            }
        } else {
            if (activity.managementAdapter == null) {
                activity.managementAdapter = new ManagementListAdapter(
                        activity, UserSession.publicList);
                activity.listView.setAdapter(activity.managementAdapter);
            } else {
                activity.managementAdapter.notifyDataSetChanged();
            }
        }
        activity.loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // The error layout is hidden below, so on failure the toast, plus the empty layout on page
        // 0, is the only sign of the problem.
        Toast.makeText(activity,
                activity.getResources().getString(R.string.failure),
                Toast.LENGTH_SHORT).show();
        activity.refreshView.finishRefresh();
        if (page == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        activity.loadMoreView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.hasMore = false;
        activity.isLoadingMore = false;
        // Unlike onSuccess, failure always builds a fresh adapter and sets it on listView,
        // rebinding the list to publicList even when an adapter already existed.
        if (type == 2) {
            activity.profitAdapter = new DistributionProfitAdapter(activity,
                    UserSession.publicList);
            activity.listView.setAdapter(activity.profitAdapter);
        } else {
            activity.managementAdapter = new ManagementListAdapter(activity,
                    UserSession.publicList);
            activity.listView.setAdapter(activity.managementAdapter);
        }
    }
}
