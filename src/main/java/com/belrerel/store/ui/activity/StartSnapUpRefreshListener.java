/*
 * Restarts the snap-up goods list from the first item on a pull-to-refresh, setting the activity's
 * loading flag so that a pull during a running load is skipped; goodsListView is passed as a
 * ViewGroup.
 */
package com.belrerel.store.ui.activity;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.NewPullToRefreshView.OnRefreshListener;

class StartSnapUpRefreshListener implements OnRefreshListener {

    final StartSnapUpListActivity activity;

    StartSnapUpRefreshListener(StartSnapUpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.loading) {// 判断是否正在加载中
            activity.loading = true;
            // 请求服务器，获取数据
            activity.loadGoods(0, (ViewGroup) activity.goodsListView, true);
        }
    }
}
