/*
 * Shows the balance from an ApiResponse on RevenueManagementActivity. The value is split into an
 * integer label and a decimal label; failures show a toast.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import com.belrerel.store253.R;

import callback.ResponseCallback;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;

class RevenueManagementCallback implements ResponseCallback {
    final RevenueManagementActivity activity;
    private final ApiResponse task;

    RevenueManagementCallback(RevenueManagementActivity revenuemanagementactivity, ApiResponse apiresponse) {
        activity = revenuemanagementactivity;
        task = apiresponse;
    }

    @Override
    public void onSuccess() {
        if (task.code == 1000 && task.data != null && task.data.size() != 0) {
            float f = 0.0F;
            // If the balance is missing, empty or parses to zero, f stays 0. Text that is not a
            // number makes Float.parseFloat throw, and nothing here catches it.
            if (task.data.get("balance") != null && !task.data.get("balance").equals("") && Float.parseFloat(task.data.get("balance").toString()) != 0.0F) {
                f = Float.parseFloat(task.data.get("balance").toString());
            }
            // floor gives the whole part. For balance 12.5, i is 12 and the integer label reads
            // "12". The decimal label is "." plus whatever ViewAnimUtil.getDecimalPart returns for
            // (12.5, 12).
            int i = (int)Math.floor(f);
            activity.balanceIntegerText.setText((new StringBuilder(String.valueOf(i))).toString());
            activity.balanceDecimalText.setText((new StringBuilder(".")).append(ViewAnimUtil.getDecimalPart(f, i)).toString());
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
