/*
 * Applies a promotion-list response to DistributionActivity. On result code 1000 it fills or
 * extends activity.records, switches between the empty layout and the list, and creates or
 * refreshes the GoodsGridAdapter. Any other code shows the no-more text, or the empty layout on
 * page 0. Both paths clear activity.loading and finish the pull-to-refresh, which lets the refresh
 * and scroll listeners start the next request. firstPage becomes true only on code 1000, and the
 * scroll listener needs it before it loads more.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;

import app.goods.GoodsGridAdapter;
import callback.ResponseCallback;
import model.DataMap;
import app.task.PublicListTask;

// 推广列表网络回调
class DistributionListCallback implements ResponseCallback {
    final DistributionActivity activity;
    private final PublicListTask response;
    private final boolean append;
    private final boolean clearBeforeAppend;
    private final int page;

    DistributionListCallback(DistributionActivity activity, PublicListTask response,
                             boolean append, boolean clearBeforeAppend, int page) {
        this.activity = activity;
        this.response = response;
        this.append = append;
        this.clearBeforeAppend = clearBeforeAppend;
        this.page = page;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.finishRefresh();
        activity.loading = false;
        if (response.resultCode == 1000) {
            if (response.results != null && response.results.size() != 0) {
                // With no records yet, the response list itself becomes records, and pageData is
                // cleared so a new adapter is built over this list below.
                if (activity.records == null || activity.records.size() == 0) {
                    activity.records = response.results;
                    activity.pageData = null;
                } else if (append) {
                    // With clearBeforeAppend set, old rows are dropped and the new ones are added
                    // into the same list object, so the adapter keeps its list. If append is false
                    // and records already exist, the results are ignored.
                    if (clearBeforeAppend && activity.records != null) {
                        activity.records.clear();
                    }
                    DataMap<String, Object> dataMap;
                    for (int i = 0; i < response.results.size(); i++) {
                        dataMap = response.results.get(i);
                        activity.records.add(dataMap);
                    }
                }
            }
            if (activity.records != null && activity.records.size() != 0) {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
            activity.firstPage = true;
            activity.noGoodsText.setVisibility(View.GONE);
            if (activity.pageData == null) {
                activity.pageData = new GoodsGridAdapter(activity.context,
                        activity.records, 1, "2");
                activity.listView.setAdapter(activity.pageData);
            } else {
                activity.pageData.notifyDataSetChanged();
            }
        } else {
            activity.firstPage = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
            // A non-1000 code on page 0 means there is nothing to show, so the empty layout
            // replaces the list and the no-more text is hidden again.
            if (page == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
                activity.noGoodsText.setVisibility(View.GONE);
            }
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // On page 0 shows the no-data layout; any failure blocks load-more until a later success.
        activity.refreshView.finishRefresh();
        if (page == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
        activity.firstPage = false;
        activity.loading = false;
    }
}
