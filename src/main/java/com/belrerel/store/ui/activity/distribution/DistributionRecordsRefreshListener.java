/*
 * Reloads DistributionRecordsActivity from offset 0 when the user pulls the list down, unless a
 * load is already running.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class DistributionRecordsRefreshListener implements com.belrerel.store.ui.view.NewPullToRefreshView.OnRefreshListener {

    DistributionRecordsRefreshListener(DistributionRecordsActivity distributionrecordsactivity) {
        activity = distributionrecordsactivity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView newpulltorefreshview) {
        // The isLoading guard drops pulls that arrive while a request is in flight. Setting the
        // flag before the call blocks the scroll listener too.
        if (activity.isLoading) {
            return;
        } else {
            activity.isLoading = true;
            activity.loadRecords(0, (ViewGroup) activity.container, true);
            return;
        }
    }

    final DistributionRecordsActivity activity;
}
