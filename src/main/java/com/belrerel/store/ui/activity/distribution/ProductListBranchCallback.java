package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.goods.ManagementListAdapter;
import callback.ResponseCallback;
import session.UserSession;
import app.task.PublicListRefreshTask;

/**
 * Applies a product-list response. The ManagementListAdapter is bound to the shared
 * UserSession.publicList.
 */
class ProductListBranchCallback implements ResponseCallback {

    ProductListBranchCallback(ProductListBranchActivity productlistbranchactivity, PublicListRefreshTask productlistbranchtask, int i) {
        activity = productlistbranchactivity;
        task = productlistbranchtask;
        offset = i;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.loadingDialog.dismiss();
        activity.isLoading = false;
        // 1000 is success. An empty list shows no-data.
        if (task.resultCode == 1000) {
            if (UserSession.publicList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
            }
            // Success always re-enables paging, even for an empty page.
            activity.hasMore = true;
            activity.errorLayout.setVisibility(View.GONE);
            if (activity.adapter == null) {
                activity.adapter = new ManagementListAdapter(activity, UserSession.publicList);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            activity.errorLayout.setVisibility(View.VISIBLE);
            // For the first page (offset 0), a non-success shows no-data instead of the error
            // panel.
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
        if (offset == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        activity.footerLoading.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.hasMore = false;
        activity.isLoading = false;
    }

    final ProductListBranchActivity activity;
    private final PublicListRefreshTask task;
    private final int offset;
}
