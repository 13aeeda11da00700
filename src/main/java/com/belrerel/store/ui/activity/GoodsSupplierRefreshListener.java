/*
 * On pull-to-refresh, when no load is running, marks isLoading and posts message 1 to the
 * activity's handler. GoodsSupplierSearchHandler treats that message as a reload from offset 0
 * with the current search text.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class GoodsSupplierRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final GoodsSupplierListActivity activity;

    GoodsSupplierRefreshListener(GoodsSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (activity.isLoading == false) {
            activity.isLoading = true;
            activity.handler.sendEmptyMessage(1);
        }
    }
}
