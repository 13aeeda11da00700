/*
 * Applies the result of a goods page request to CommonGoodsListActivity. It takes the same steps
 * as CommonGoodsListLoadCallback, except that an adapter it creates is given the fixed column mode
 * 2 rather than the activity's columnMode. Flags are reset on every outcome, so paging can resume:
 * isLoading is cleared and loadingLayout hidden on success and on failure.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.goods.GoodsAdapter;
import callback.ResponseCallback;
import app.task.PublicListRefreshTask;
import session.UserSession;

import com.belrerel.store253.R;

class CommonGoodsListPagedLoadCallback implements ResponseCallback {
    final CommonGoodsListActivity activity;
    private final PublicListRefreshTask response;
    private final int pageIndex;

    CommonGoodsListPagedLoadCallback(CommonGoodsListActivity activity, PublicListRefreshTask response, int pageIndex) {
        this.activity = activity;
        this.response = response;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.isLoading = false;
        // Code 1000 counts as success. The empty-state choice rests on the size of
        // UserSession.publicList, not on the page just received.
        if (response.resultCode == 1000) {
            if (UserSession.publicList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }

            activity.canLoadMore = true;
            activity.errorLayout.setVisibility(View.GONE);

            // Built once, with column mode 2 whatever columnMode holds. Later replies just notify
            // it.
            if (activity.goodsAdapter == null) {
                activity.goodsAdapter = new GoodsAdapter(activity, activity.parentView, UserSession.publicList, 2);
                activity.listView.setAdapter(activity.goodsAdapter);
            } else {
                activity.goodsAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-1000 reply on a later page leaves the rows already shown. It only stops paging
            // and shows the error layout.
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
        // Any failure stops paging; only a failed page 0 hides the list.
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
