/*
 * Message handler for the picture news screen: a message with what 0 passes arg1 to
 * updateContentHeight, and every other message is ignored.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

class NewsPicHandler extends Handler {
    final NewsDetailsPicListActivity activity;
    NewsPicHandler(NewsDetailsPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.updateContentHeight(msg.arg1);
                break;
            default:
                break;
        }
    }
}
