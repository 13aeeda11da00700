/*
 * Applies a page of recharge records to RechargeRecordActivity, sharing its records list, adapter,
 * hasMore and isLoading with the scroll and refresh listeners that start each request. It merges
 * or replaces the list, toggles the empty view and the end-of-list text, and then creates or
 * refreshes the adapter.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import callback.ResponseCallback;
import model.DataMap;
import app.task.PublicListTask;

class RecordRequestCallback implements ResponseCallback {

    final RechargeRecordActivity activity;
    private final PublicListTask apiResponse;
    private final boolean append;
    private final boolean clearFirst;
    private final int page;

    RecordRequestCallback(RechargeRecordActivity activity, PublicListTask apiResponse,
                          boolean append, boolean clearFirst, int page) {
        this.activity = activity;
        this.apiResponse = apiResponse;
        this.append = append;
        this.clearFirst = clearFirst;
        this.page = page;
    }

    @Override
    public void onSuccess() {
        // The refresh indicator and isLoading are reset first, so a further pull or scroll can
        // start a request whatever the result code.
        activity.pullToRefreshView.finishRefresh();
        activity.isLoading = false;

        if (apiResponse.resultCode == 1000) {
            if (apiResponse.results != null
                    && apiResponse.results.size() != 0) {// 服务器是否仍有数据

                // When the activity already holds records, new results are added only if append is
                // true, after the list is cleared when clearFirst is also set. With an empty or
                // null list the results list itself becomes records and the adapter is dropped, so
                // a new one is built below.
                if (activity.records != null
                        && activity.records.size() != 0) {
                    if (append) {

                        if (clearFirst) {
                            if (activity.records != null)
                                activity.records.removeAll(activity.records);
                        }

                        for (int index = 0; index < apiResponse.results.size(); index++) {
                            activity.records.add((DataMap<String, Object>) apiResponse.results.get(index));
                        }
                    }
                } else {
                    activity.records = apiResponse.results;
                    activity.adapter = null;
                }
            } else if (clearFirst && activity.records != null) {
                activity.records.clear();
            }

            if (activity.records == null || activity.records.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.pullToRefreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.pullToRefreshView.setVisibility(View.VISIBLE);
            }

            // hasMore reflects only whether this response carried rows; noGoodsText appears once a
            // later page comes back empty and is hidden here on page 0.
            activity.hasMore = apiResponse.results != null && apiResponse.results.size() != 0;
            activity.noGoodsText.setVisibility(activity.hasMore || page == 0 ? View.GONE : View.VISIBLE);

            if (activity.adapter == null) {
                activity.adapter = activity.new RechargeRecordAdapter(activity.context, activity.records);
                activity.recordListView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            // Any non-1000 code ends paging; on page 0 the empty layout replaces the list and the
            // end text is hidden again.
            activity.hasMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);

            if (page == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.pullToRefreshView.setVisibility(View.GONE);
                activity.noGoodsText.setVisibility(View.GONE);
            }
        }

        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        activity.pullToRefreshView.finishRefresh();

        if (activity.records == null || activity.records.size() == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.pullToRefreshView.setVisibility(View.GONE);
        }
        activity.loadingLayout.setVisibility(View.GONE);

        activity.noGoodsText.setVisibility(View.VISIBLE);
        activity.hasMore = false;
        activity.isLoading = false;
    }
}
