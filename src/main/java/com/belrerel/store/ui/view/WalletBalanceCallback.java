/*
 * Shows the wallet balance from a request in the view's balanceText. A failure, a code other than
 * 1000, or null or empty data all show "0.00". Otherwise the "money" field is parsed as a float
 * and formatted with AppFormats.priceFormat; a null or empty value counts as 0.
 */
package com.belrerel.store.ui.view;

import callback.ResponseCallback;
import config.AppFormats;
import app.task.ApiResponse;

class WalletBalanceCallback implements ResponseCallback {
    final ColumnViewWallet view;
    private final ApiResponse response;

    WalletBalanceCallback(ColumnViewWallet columnViewWallet, ApiResponse apiResponse) {
        this.view = columnViewWallet;
        this.response = apiResponse;
    }

    @Override
    public void onSuccess() {
        if (this.response.code != 1000 || this.response.data == null || this.response.data.size() == 0) {
            this.view.balanceText.setText("0.00");
            return;
        }
        float cmoney = 0.0f;
        if (!(this.response.data.get("money") == null || this.response.data.get("money").equals(""))) {
            // A non-numeric money string throws NumberFormatException here. Example: "12.5" parses
            // to 12.5 and is then formatted by priceFormat, while "0" leaves cmoney at 0.0.
            float cmoney2 = Float.parseFloat(this.response.data.get("money").toString());
            if (cmoney2 != 0.0f) {
                cmoney = Float.parseFloat(this.response.data.get("money").toString());
            }
        }
        this.view.balanceText.setText("" + AppFormats.priceFormat.format(cmoney));
    }

    @Override
    public void onFailure() {
        this.view.balanceText.setText("0.00");
    }
}
