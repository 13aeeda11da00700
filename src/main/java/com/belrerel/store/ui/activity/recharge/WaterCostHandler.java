package com.belrerel.store.ui.activity.recharge;

import android.os.Handler;

/**
 * The bill screen's handler; nothing posts to it yet, and onDestroy clears it.
 */
class WaterCostHandler extends Handler {

    final RechargeWaterCostActivity activity;

    WaterCostHandler(RechargeWaterCostActivity activity) {
        this.activity = activity;
    }
}
