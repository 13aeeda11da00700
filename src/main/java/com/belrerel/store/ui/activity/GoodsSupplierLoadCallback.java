/*
 * Applies a supplier list reply to GoodsSupplierListActivity. With append true the reply replaces
 * supplierList, as for the offset-0 loads from the handler; with append false it is added after
 * the held rows, as when paging. Both outcomes clear isLoading and hide loadingLay. canLoadMore
 * stays true only after a 1000 reply.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.goods.SupplierListAdapter;
import callback.ResponseCallback;
import app.task.PublicListTask;

import com.belrerel.store253.R;

import java.util.ArrayList;

class GoodsSupplierLoadCallback implements ResponseCallback {
    private final PublicListTask response;
    /**
     * True makes the reply replace the held suppliers; false adds the reply to them.
     */
    private final boolean append;
    final GoodsSupplierListActivity activity;

    GoodsSupplierLoadCallback(GoodsSupplierListActivity activity, PublicListTask response, boolean append) {
        this.activity = activity;
        this.response = response;
        this.append = append;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        if (response.resultCode == 1000) {
            activity.canLoadMore = true;

            activity.noGoodsText.setVisibility(View.GONE);

            // With 20 suppliers held and 20 returned, append true leaves 20 and append false
            // leaves 40. A null list is created first in either case.
            if (append) {
                if (activity.supplierList != null) {
                    activity.supplierList.clear();
                    activity.supplierList.addAll(response.results);
                } else {
                    activity.supplierList = new ArrayList<>();
                    activity.supplierList.addAll(response.results);
                }
            } else {
                if (activity.supplierList != null) {
                    activity.supplierList.addAll(response.results);
                } else {
                    activity.supplierList = new ArrayList<>();
                    activity.supplierList.addAll(response.results);
                }
            }

            // supplierList keeps the same object once created, being cleared and refilled in
            // place. The adapter is made on the first reply and only notified afterwards.
            if (activity.supplierAdapter == null) {
                activity.supplierAdapter = new SupplierListAdapter(activity, activity.contentView,
                        activity.supplierList);
                activity.listView.setAdapter(activity.supplierAdapter);
            } else {
                activity.supplierAdapter.notifyDataSetChanged();
            }

            activity.noDataLayout.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
        } else {
            activity.canLoadMore = false;
            // A non-1000 reply on a replacing load shows the empty layout. On a paging load the
            // list stays, with loadingView and noGoodsText shown under it.
            if (append) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
                activity.noGoodsText.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.noGoodsText.setVisibility(View.VISIBLE);
            }
        }
        // Cleared after either branch so that refresh, search and scroll paging may request again.
        activity.isLoading = false;
        activity.loadingLay.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.refreshView.finishRefresh();
        activity.canLoadMore = false;
        activity.isLoading = false;
        // Failure uses the same split as a non-1000 reply, except that noGoodsText and loadingView
        // are hidden in every case.
        if (append) {
            activity.refreshView.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
        }
        activity.loadingLay.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
    }
}
