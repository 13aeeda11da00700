package com.belrerel.store.ui.activity.recharge;

import android.view.ViewTreeObserver;

import app.shop.misc.KeyboardUtil;

/**
 * When the keyboard goes away the number field gives up its cursor.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RechargeFlowActivity activity;

    GlobalLayoutListener(RechargeFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (!KeyboardUtil.isKeyboardShown(activity.panicBuyingList.getRootView())) {
            activity.phoneInput.clearFocus();
        }
    }
}
