/*
 * Turns the reply to a data recharge request into a toast on the flow screen. onSuccess shows the
 * success text only when the response code is 1000. onFailure always shows the failure text.
 */
package com.belrerel.store.ui.activity.recharge;

import app.cart.popup.ToastUtil;
import app.task.ApiResponse;
import callback.ResponseCallback;

import com.belrerel.store253.R;

/**
 * Tells whether the data recharge of the given number and amount was taken.
 */
class RechargeCallback implements ResponseCallback {

    final RechargeFlowActivity activity;
    private final ApiResponse response;

    RechargeCallback(RechargeFlowActivity activity, ApiResponse response, String phone, int money) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // A reply with any other code, such as 1003, is still shown as a failed recharge.
        ToastUtil.showMessage(activity, activity.getString(response.code == 1000
                ? R.string.recharge_successfully : R.string.recharge_failure));
    }

    @Override
    public void onFailure() {
        ToastUtil.showMessage(activity, activity.getString(R.string.recharge_failure));
    }
}
