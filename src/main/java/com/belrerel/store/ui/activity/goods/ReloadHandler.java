/*
 * On message 1 it sets specChosen on GoodsDetailsActivity and reopens the spec popup with "1".
 * Other messages are ignored, and any exception is printed rather than thrown.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Handler;
import android.os.Message;

/**
 * 重新加载处理器
 */
class ReloadHandler extends Handler {

    final GoodsDetailsActivity activity;

    ReloadHandler(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            switch (msg.what) {
                case 1:
                    activity.specChosen = true;
                    activity.showSpecPopup("1");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
