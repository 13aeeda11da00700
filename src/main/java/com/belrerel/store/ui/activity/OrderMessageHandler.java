/*
 * Turns order-list messages into actions. The data bundle carries oid and position as strings, and
 * what picks the action: 1 and 3 ask for confirmation first, and 2 runs requestOrderAction at
 * once.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belrerel.store253.R;

/**
 * Handler for order action messages from adapter.
 */
class OrderMessageHandler extends Handler {
    final MyOrderActivity activity;

    OrderMessageHandler(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            Bundle data = msg.getData();
            String orderId = data.getString("oid");
            // A missing or non-numeric position throws here. The catch below logs it, and the
            // message is dropped.
            int position = Integer.valueOf(data.getString("position"));
            switch (msg.what) {
                case 1: // 确认收货
                    activity.showConfirmDialog(activity.getResources().getString(R.string.confirm_receipt2), orderId, position, 1);
                    break;
                case 2:
                    activity.requestOrderAction(orderId, position, 2);
                    break;
                case 3: // 删除订单
                    activity.showConfirmDialog(activity.getResources().getString(R.string.sure_delete_order), orderId, position, 3);
                    break;
                // Any other what value is ignored.
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
