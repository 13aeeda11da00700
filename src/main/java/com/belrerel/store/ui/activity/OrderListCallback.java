/*
 * Applies the result of an order-list fetch to the order list screen. The rows live in the shared
 * UserSession.publicList, and the adapter is built over it once. This callback sets the views'
 * visibility and the hasMore paging flag, and refreshes the adapter. Each outcome ends the pull
 * refresh and clears loadingMore, which lets the scroll and refresh listeners start another fetch.
 * loadType 0 marks a first load, the only case where a non-1000 result or a failure swaps in the
 * no-data view.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import session.UserSession;
import app.goods.OrderListAdapter;
import callback.ResponseCallback;
import app.task.PublicListRefreshTask;

/**
 * Order list fetch response.
 */
class OrderListCallback implements ResponseCallback {
    final MyOrderActivity activity;
    private final PublicListRefreshTask response;
    private final int loadType;

    OrderListCallback(MyOrderActivity activity, PublicListRefreshTask response, int loadType) {
        this.activity = activity;
        this.response = response;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.loadingMore = false;
        if (response.resultCode == 1000) {
            // The empty view depends on the shared UserSession.publicList, not on this reply's size.
            if (UserSession.publicList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // Any 1000 result sets hasMore, so the next scroll to the bottom fetches again even
            // after a short page.
            activity.hasMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            // The adapter is built once over UserSession.publicList. Later replies only notify it.
            if (activity.orderAdapter == null) {
                activity.orderAdapter = new OrderListAdapter(activity, UserSession.publicList, activity.handler, activity.fromSource);
                activity.listView.setAdapter(activity.orderAdapter);
            } else {
                activity.orderAdapter.notifyDataSetChanged();
            }
        } else {
            // Paging loads keep the rows already shown. Only a first load swaps in the no-data
            // view.
            if (loadType == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
            activity.hasMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
        }
        // Hides the footer spinner that OrderListScrollListener shows.
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.refreshView.finishRefresh();
        if (loadType == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
        activity.hasMore = false;
        activity.loadingMore = false;
    }
}
