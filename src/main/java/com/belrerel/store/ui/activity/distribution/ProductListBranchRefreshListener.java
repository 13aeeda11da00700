package com.belrerel.store.ui.activity.distribution;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class ProductListBranchRefreshListener implements com.belrerel.store.ui.view.NewPullToRefreshView.OnRefreshListener {

    ProductListBranchRefreshListener(ProductListBranchActivity productlistbranchactivity) {
        activity = productlistbranchactivity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView newpulltorefreshview) {
        // Ignored while a load runs. Otherwise the list reloads from offset 0 into the container.
        if (activity.isLoading) {
            return;
        } else {
            activity.isLoading = true;
            activity.loadRecords(0, (ViewGroup) activity.container, true);
            return;
        }
    }

    final ProductListBranchActivity activity;
}
