/*
 * Reloads the recharge record list from the start when the user pulls to refresh, using the
 * activity's isLoading flag so that a pull during a running load is ignored.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.NewPullToRefreshView.OnRefreshListener;

class RecordRefreshListener implements OnRefreshListener {

    final RechargeRecordActivity activity;

    RecordRefreshListener(RechargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.isLoading) {// 判断是否正在加载中
            activity.isLoading = true;
            activity.loadRecords(0, activity.rootView, true, true);
        }
    }
}
