/*
 * When run, starts GpsLocator with the supplier activity and a GoodsSupplierSearchCallback. That
 * callback loads suppliers once locating ends.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.common.util.GpsLocator;

class GoodsSupplierSearchThread extends Thread {
    final GoodsSupplierListActivity activity;

    GoodsSupplierSearchThread(GoodsSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new GpsLocator().startLocating(activity, new GoodsSupplierSearchCallback(this));
    }
}
