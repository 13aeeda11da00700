/*
 * Applies the carrier lookup for the number typed into RechargeFlowActivity. flowEnabled, which
 * PhoneTextWatcher turns off on every edit, comes back on only when code 1000 arrives with an
 * attribution.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;

import app.cart.popup.ToastUtil;
import app.task.ApiResponse;
import callback.ResponseCallback;

import com.belrerel.store253.R;

/**
 * Shows the number's carrier (after the contact's name, if any) and turns the packages on; a
 * number the server refuses leaves them off with a message.
 */
class AttributionCallback implements ResponseCallback {

    final RechargeFlowActivity activity;
    private final ApiResponse response;
    private final String name;

    AttributionCallback(RechargeFlowActivity activity, ApiResponse response, String name) {
        this.activity = activity;
        this.response = response;
        this.name = name;
    }

    @Override
    public void onSuccess() {
        activity.attributionText.setVisibility(View.VISIBLE);
        if (response.code == 1000 && response.data != null && response.data.get("attribution") != null) {
            // With an empty name, trim drops the leading space: name "" and attribution "A" show
            // as "A", not " A".
            activity.attributionText.setText((name + " " + response.data.get("attribution")).trim());
            activity.flowEnabled = true;
        } else {
            activity.flowEnabled = false;
            activity.attributionText.setText(activity.getString(R.string.phone_number_error));
            ToastUtil.showMessage(activity, activity.getString(R.string.phone_number_error));
        }
    }

    @Override
    public void onFailure() {
        // A failed request only disables the packages and leaves the attribution text as it was.
        activity.flowEnabled = false;
        ToastUtil.showMessage(activity, activity.getString(R.string.failure));
    }
}
