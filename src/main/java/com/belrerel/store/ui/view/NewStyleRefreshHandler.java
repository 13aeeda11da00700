/*
 * Refreshes the new-style column's adapter once per second until stopped. Message 1, while isReady
 * is false, calls notifyDataSetChanged and reschedules itself through the view's messageHandler.
 * If there is no adapter, it first posts message 2 and then the delayed message 1. Message 2
 * arrives first and sets isReady, so the delayed message 1 stops the loop.
 */
package com.belrerel.store.ui.view;

import android.os.Handler;
import android.os.Message;

class NewStyleRefreshHandler extends Handler {
    final ColumnViewEarlyStartNewStyle view;

    NewStyleRefreshHandler(ColumnViewEarlyStartNewStyle columnViewEarlyStartNewStyle) {
        this.view = columnViewEarlyStartNewStyle;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!this.view.isReady) {
                    if (this.view.adapter != null) {
                        this.view.adapter.notifyDataSetChanged();
                    } else {
                        this.view.messageHandler.sendEmptyMessage(2);
                    }
                    this.view.messageHandler.sendEmptyMessageDelayed(1, 1000);
                    return;
                }
                return;
            case 2:
                this.view.isReady = true;
                return;
            default:
                return;
        }
    }
}
