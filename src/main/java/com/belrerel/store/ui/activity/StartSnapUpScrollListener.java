/*
 * Loads more snap-up goods when the list settles with its last row visible. This happens only if
 * the activity holds goods data, hasMore is set and no load is running. It sets loading and shows
 * the footer before requesting.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class StartSnapUpScrollListener implements OnScrollListener {

    final StartSnapUpListActivity activity;

    StartSnapUpScrollListener(StartSnapUpListActivity activity) {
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

                if (activity.goodsData != null) {// 检查服务器是否仍有数据
                    if (activity.hasMore) {
                        if (!activity.loading) {// 判断是否正在加载中
                            activity.loading = true;
                            activity.loadingLayout.setVisibility(View.VISIBLE);

                            // smoothScrollBy(10, 0) moves the list by 10 pixels with no animation
                            // time.
                            activity.listView.smoothScrollBy(10, 0);

                            // 请求服务器，获取数据
                            if (activity.goodsData.size() != 0) {
                                // The current item count is the first argument, so with 30 items
                                // loaded loadGoods receives 30; null is passed where the refresh
                                // path passes the list view.
                                activity.loadGoods((activity.goodsData.size()), null, false);
                            }
                        }
                    }
                }
            }
        }
    }
}
