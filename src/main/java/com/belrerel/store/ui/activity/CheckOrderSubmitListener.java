/*
 * Click handler that acts only when the activity holds a non-empty coupon list. It then animates
 * the pressed view and opens the action sheet with that list, which reports the choice through the
 * activity's updateHandler.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.shop.misc.ActionSheetHelper;
import app.shop.misc.ViewAnimUtil;

/**
 * Opens the coupon selection sheet when coupons are available for the order.
 */
class CheckOrderSubmitListener implements View.OnClickListener {
    final MyCheckOrderActivity activity;

    CheckOrderSubmitListener(MyCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedItems != null && activity.selectedItems.size() > 0) {
            ViewAnimUtil.scaleView(v, 0.95f);
            ActionSheetHelper.show(activity, activity.checkOrderLayout, "1", "", activity.updateHandler, activity.selectedItems);
        }
    }
}
