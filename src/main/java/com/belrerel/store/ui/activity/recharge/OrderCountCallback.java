/*
 * Applies one page of the recharge-record request to RechargeRecordListActivity. Both the answer
 * and the failure path stop the refresh animation, clear isLoading and hide loadingLayout. hasMore
 * records whether paging can go on, and a count of 0 lets a refusal or failure show the empty view
 * in place of the list.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;

import app.goods.RecordAdapter;
import app.task.PublicListTask;
import callback.ResponseCallback;

/**
 * Puts a page of recharge records into the list: the first page replaces it, a refresh clears it
 * first, a later page is appended. Another code ends the paging.
 */
class OrderCountCallback implements ResponseCallback {

    final RechargeRecordListActivity activity;
    private final PublicListTask task;
    private final boolean append;
    private final boolean clearFirst;
    private final int count;

    OrderCountCallback(RechargeRecordListActivity activity, PublicListTask task, boolean append, boolean clearFirst, int count) {
        this.activity = activity;
        this.task = task;
        this.append = append;
        this.clearFirst = clearFirst;
        this.count = count;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.isLoading = false;
        if (task.resultCode == 1000) {
            if (task.results != null && task.results.size() != 0) {
                // An empty or missing list takes the page as its own list and drops the adapter,
                // so a new RecordAdapter is built over that list below.
                if (activity.records == null || activity.records.size() == 0) {
                    activity.records = task.results;
                    activity.adapter = null;
                } else if (append) {
                    if (clearFirst) {
                        activity.records.clear();
                    }
                    activity.records.addAll(task.results);
                }
            }
            boolean empty = activity.records == null || activity.records.size() == 0;
            activity.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
            activity.refreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
            activity.hasMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            // A null adapter, on the first page or after the list was replaced, gets a new
            // RecordAdapter; otherwise the existing one is told its data changed.
            if (activity.adapter == null) {
                activity.adapter = new RecordAdapter(activity, activity.records);
                activity.recordList.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            // Any code other than 1000 ends paging; noGoodsText shows only when count is not 0,
            // and with count 0 the empty view replaces the list.
            activity.noGoodsText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            if (count == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        activity.refreshView.finishRefresh();
        activity.isLoading = false;
        activity.hasMore = false;
        if (count == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
