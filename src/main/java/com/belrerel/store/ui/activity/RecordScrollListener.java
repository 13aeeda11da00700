/*
 * Loads the next batch of recharge records when the list comes to rest with its last row visible.
 * This happens only if records already exist, the last response reported more data and no request
 * is running. It sets isLoading and shows the footer before calling loadRecords, and
 * RecordRequestCallback clears both when the response arrives.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class RecordScrollListener implements OnScrollListener {

    final RechargeRecordActivity activity;

    RecordScrollListener(RechargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {

                if (activity.records != null
                        && activity.records.size() != 0) {// 检查服务器是否仍有数据
                    if (activity.hasMore) {
                        if (!activity.isLoading) {// 判断是否正在加载中
                            activity.isLoading = true;

                            activity.loadingLayout.setVisibility(View.VISIBLE);

                            // 请求服务器，获取数据
                            activity.loadRecords(activity.records.size(), activity.rootView, false, true);
                        }
                    }
                }
            }
        }
    }

}
