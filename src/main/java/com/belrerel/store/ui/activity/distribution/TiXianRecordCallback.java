/*
 * Applies a page of withdrawal records from PublicListTask to TiXianRecordActivity. The caller's
 * flags decide how results merge into recordList: append adds to it, clearBeforeAppend empties it
 * first, and count, the offset asked for, tells the first page from later ones. Afterwards the
 * callback switches between the list and the no-data panel, sets hasMore and binds or notifies the
 * RecordAdapter.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;

import app.task.PublicListTask;
import callback.ResponseCallback;

// 提现记录网络回调
class TiXianRecordCallback implements ResponseCallback {
    final TiXianRecordActivity activity;
    private final PublicListTask response;
    private final boolean append;
    private final boolean clearBeforeAppend;
    private final int count;

    TiXianRecordCallback(TiXianRecordActivity activity, PublicListTask response,
                         boolean append, boolean clearBeforeAppend, int count) {
        this.activity = activity;
        this.response = response;
        this.append = append;
        this.clearBeforeAppend = clearBeforeAppend;
        this.count = count;
    }

    @Override
    public void onSuccess() {
        // Ends the pull animation and clears isLoading first, so either listener can start another
        // load after this reply.
        activity.refreshView.finishRefresh();
        activity.isLoading = false;
        if (response.resultCode == 1000) {
            // The first non-empty page becomes recordList; later pages are added to it, after
            // clearing it on a refresh.
            if (response.results != null && response.results.size() != 0) {
                // When no rows are held, the reply list itself becomes recordList and the adapter
                // is dropped, so a new adapter is built on that list below.
                if (activity.recordList == null || activity.recordList.size() == 0) {
                    activity.recordList = response.results;
                    activity.adapter = null;
                } else if (append) {
                    if (clearBeforeAppend) {
                        activity.recordList.clear();
                    }
                    activity.recordList.addAll(response.results);
                }
            }
            // Once merged, the list shows if any rows are held; otherwise the no-data panel
            // replaces it.
            if (activity.recordList != null && activity.recordList.size() != 0) {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
            // hasMore stays true after any 1000 reply, even an empty one; paging stops only on
            // another code or on a failure.
            activity.hasMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            if (activity.adapter == null) {
                activity.adapter = activity.new RecordAdapter(activity.context, activity.recordList);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            // Any other code stops paging; on the first page the no-data panel shows instead.
            activity.hasMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
            // count 0 means the first page: the no-data panel replaces the list, and the
            // end-of-list text is hidden again.
            if (count == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
                activity.noGoodsText.setVisibility(View.GONE);
            }
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        activity.refreshView.finishRefresh();
        // A failure on a later page keeps the rows and shows the end text; on the first page the
        // no-data panel shows instead.
        if (count == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
        activity.hasMore = false;
        activity.isLoading = false;
    }
}
