/*
 * Posts message 1 to the supplier activity's handler whether locating succeeds or fails. Either
 * way, a supplier load from offset 0 follows the locating started by GoodsSupplierSearchThread.
 */
package com.belrerel.store.ui.activity;

import callback.ResponseCallback;

class GoodsSupplierSearchCallback implements ResponseCallback {
    final GoodsSupplierSearchThread thread;

    GoodsSupplierSearchCallback(GoodsSupplierSearchThread thread) {
        this.thread = thread;
    }

    @Override
    public void onSuccess() {
        thread.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure() {
        thread.activity.handler.sendEmptyMessage(1);
    }
}
