/*
 * Reacts to the balance toggle. While the activity reports usable balance, it sets expendBalance
 * to the full unusedCounter or to zero and asks the activity to reprice the order. Otherwise it
 * forces the toggle back off.
 */
package com.belrerel.store.ui.activity;

import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Balance toggle checked changed listener.
 * Recalculates order total when balance discount toggle is changed.
 */
class CheckOrderBalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MyCheckOrderActivity activity;

    CheckOrderBalanceCheckedListener(MyCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.unusedCounter > 0) {
            if (isChecked) {
                activity.expendBalance = activity.unusedCounter;
            } else {
                activity.expendBalance = 0;
            }
            activity.requestOrderPrice(activity.goodsList, (ViewGroup) activity.checkOrderLayout,
                    activity.expendBalance, activity.payType, activity.uqid);
        } else {
            activity.expendBalance = 0;
            // Unchecking here fires this listener again. That call takes the same branch and only
            // sets zero again.
            activity.balanceToggle.setChecked(false);
        }
    }
}
