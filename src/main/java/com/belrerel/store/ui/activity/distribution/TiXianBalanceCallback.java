/*
 * Writes the withdrawable balance from a ShareTask reply into TiXianRecordActivity's
 * totalIntegralNum text.
 */
package com.belrerel.store.ui.activity.distribution;

import app.task.ShareTask;
import callback.ResponseCallback;
import config.AppFormats;

// 可提现余额网络回调
class TiXianBalanceCallback implements ResponseCallback {
    final TiXianRecordActivity activity;
    private final ShareTask response;

    TiXianBalanceCallback(TiXianRecordActivity activity, ShareTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // A 1000 reply without money leaves the text unchanged; any other code shows 0.00.
        if (response.resultCode == 1000) {
            // A non-empty money string is parsed as a float and formatted with priceFormat, e.g.
            // "8" reaches priceFormat as 8.0f.
            if (response.money != null && !response.money.equals("")) {
                activity.totalIntegralNum.setText(AppFormats.priceFormat.format(Float.parseFloat(response.money)));
            }
        } else {
            activity.totalIntegralNum.setText("0.00");
        }
    }

    @Override
    public void onFailure() {
        // A failed request shows 0.00, the same as a non-1000 code.
        activity.totalIntegralNum.setText("0.00");
    }
}
