/*
 * Redraws the snap-up list once a second: each message 1 notifies the adapter and posts the next
 * message 1 after 1000 ms through activity.messageHandler until destroyed is set.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

class StartSnapUpRefreshHandler extends Handler {

    final StartSnapUpListActivity activity;

    StartSnapUpRefreshHandler(StartSnapUpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.adapter.notifyDataSetChanged();
                if (!activity.destroyed) {
                    activity.messageHandler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
        }
    }
}
