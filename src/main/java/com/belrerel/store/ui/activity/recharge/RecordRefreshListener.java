/*
 * Handles a pull on the record list by reloading records from offset 0 through the activity's
 * loadRecords. It shares the activity's isLoading flag with the scroll listener, so a pull is
 * ignored while a load is marked running.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pull to refresh: the records load again from the first page.
 */
class RecordRefreshListener implements NewPullToRefreshView.OnRefreshListener {

    final RechargeRecordListActivity activity;

    RecordRefreshListener(RechargeRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.isLoading) {
            activity.isLoading = true;
            // Offset 0 and a first flag of true set this refresh apart from the scroll listener's
            // append, which passes the current size and false.
            activity.loadRecords(0, (ViewGroup) activity.publicList, true, true);
        }
    }
}
