package com.belrerel.store.ui.activity.recharge;

import android.view.ViewTreeObserver;

import app.shop.misc.KeyboardUtil;

/**
 * When the keyboard goes away the account number field gives up its cursor.
 */
class WaterCostLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RechargeWaterCostActivity activity;

    WaterCostLayoutListener(RechargeWaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (!KeyboardUtil.isKeyboardShown(activity.contentView.getRootView())) {
            activity.userNumberInput.clearFocus();
        }
    }
}
