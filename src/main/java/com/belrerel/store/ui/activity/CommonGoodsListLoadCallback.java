/*
 * Updates CommonGoodsListActivity's views and paging flags when a goods page request ends. Both
 * onSuccess and onFailure end the pull-to-refresh, clear isLoading and hide loadingLayout, so
 * CommonGoodsListScrollListener can ask for another page. canLoadMore ends up true only after a
 * reply with code 1000. The adapter is built once, over UserSession.publicList in the activity's
 * columnMode; later pages only notify it.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.goods.GoodsAdapter;
import callback.ResponseCallback;
import app.task.PublicListRefreshTask;
import session.UserSession;

import com.belrerel.store253.R;

/**
 * Applies a goods page response. The rows shown come from UserSession.publicList, not from the
 * response object.
 */
class CommonGoodsListLoadCallback implements ResponseCallback {
    final CommonGoodsListActivity activity;
    private final PublicListRefreshTask response;
    /**
     * Offset the request started from. A value of 0 marks the first page, which is the only case
     * in which an error hides the list behind the empty layout.
     */
    private final int pageIndex;

    CommonGoodsListLoadCallback(CommonGoodsListActivity activity, PublicListRefreshTask response, int pageIndex) {
        this.activity = activity;
        this.response = response;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.isLoading = false;
        if (response.resultCode == 1000) {
            // Emptiness is judged on the whole shared list, not on this page. So an empty later
            // page after earlier rows keeps the list shown.
            if (UserSession.publicList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }

            activity.canLoadMore = true;
            activity.errorLayout.setVisibility(View.GONE);

            // The first successful reply creates and attaches the adapter. Later replies only call
            // notifyDataSetChanged on it.
            if (activity.goodsAdapter == null) {
                activity.goodsAdapter = new GoodsAdapter(activity, activity.parentView, UserSession.publicList, activity.columnMode);
                activity.listView.setAdapter(activity.goodsAdapter);
            } else {
                activity.goodsAdapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
            activity.canLoadMore = false;
            activity.errorLayout.setVisibility(View.VISIBLE);
        }

        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.refreshView.finishRefresh();
        if (pageIndex == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }

        activity.loadingLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);

        activity.canLoadMore = false;
        activity.isLoading = false;
    }
}
