/*
 * Shows cash income in cashNumText: on code 1000 it parses money as a float and formats it with
 * priceFormat. Any other code, or a failed request, shows 0.00.
 */
package com.belrerel.store.ui.activity.distribution;

import config.AppFormats;
import callback.ResponseCallback;
import app.task.ShareTask;

// 现金收益网络回调
class IncomeCallback implements ResponseCallback {
    final DistributionActivity activity;
    private final ShareTask response;

    IncomeCallback(DistributionActivity activity, ShareTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            // A 1000 response with null money leaves the previous text as it was.
            if (response.money != null) {
                float income = Float.parseFloat(response.money);
                activity.cashNumText.setText("" + AppFormats.priceFormat.format(income));
            }
        } else {
            activity.cashNumText.setText("0.00");
        }
    }

    @Override
    public void onFailure() {
        activity.cashNumText.setText("0.00");
    }
}
