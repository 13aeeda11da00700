package com.belrerel.store.ui.activity.recharge;

import app.task.ApiResponse;
import callback.ResponseCallback;

/**
 * Takes the company that collects this kind of bill in the city; without one the next step stays
 * off.
 */
class PayUnitCallback implements ResponseCallback {

    final RechargeWaterCostActivity activity;
    private final ApiResponse response;

    PayUnitCallback(RechargeWaterCostActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000 && response.data != null && response.data.get("itemId") != null) {
            activity.itemId = response.data.get("itemId").toString();
            activity.itemName = response.data.get("itemName") != null ? response.data.get("itemName").toString() : "";
            activity.paymentUnitText.setText(activity.itemName);
        }
    }

    @Override
    public void onFailure() {
    }
}
