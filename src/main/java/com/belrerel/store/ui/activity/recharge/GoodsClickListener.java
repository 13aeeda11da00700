package com.belrerel.store.ui.activity.recharge;

import android.view.ViewTreeObserver;

import app.shop.misc.KeyboardUtil;

/**
 * When the keyboard goes away the QQ number field gives up its cursor.
 */
class GoodsClickListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RechargeQQCurrencyActivity activity;

    GoodsClickListener(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (!KeyboardUtil.isKeyboardShown(activity.panicBuyingList.getRootView())) {
            activity.mobilePhone.clearFocus();
        }
    }
}
