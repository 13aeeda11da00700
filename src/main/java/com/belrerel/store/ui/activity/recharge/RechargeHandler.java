package com.belrerel.store.ui.activity.recharge;

import android.os.Handler;

/**
 * The flow screen's handler; nothing posts to it yet.
 */
class RechargeHandler extends Handler {

    final RechargeFlowActivity activity;

    RechargeHandler(RechargeFlowActivity activity) {
        this.activity = activity;
    }
}
