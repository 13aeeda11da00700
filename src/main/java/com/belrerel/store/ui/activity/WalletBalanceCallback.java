/*
 * Fills the balance and small change texts on MyWalletActivity from a wallet response. With code
 * 1000 and a non-empty data map, balance is shown as a truncated whole number and money goes
 * through AppFormats.priceFormat, and a missing or empty field counts as 0. Any other code, empty
 * data or a failed request shows the fixed texts 0 and 0.00.
 */
package com.belrerel.store.ui.activity;

import app.task.ApiResponse;
import config.AppFormats;
import callback.ResponseCallback;

class WalletBalanceCallback implements ResponseCallback {
    final MyWalletActivity activity;
private final ApiResponse response;

WalletBalanceCallback(MyWalletActivity activity, ApiResponse response) {
this.activity = activity;
this.response = response;
}

@Override
public void onSuccess() {
    if(response.code==1000){
        if(response.data!=null&&
                response.data.size()!=0) {
            int balance = 0;
            if (response.data.get("balance")!= null
                    && !response.data.get("balance").equals("")) {
                // Non-numeric text throws NumberFormatException instead of falling back to 0.
                if (Float.parseFloat(response.data.get("balance").toString()) != 0){
                    // The cast truncates toward zero, e.g. "12.7" shows 12 and "-3.9" shows -3.
                    balance = (int) Float.parseFloat(response.data.get("balance").toString());
                }
            }
            activity.balanceText.setText(balance+"");
            float money = 0;
            if (response.data.get("money")!= null
                    && !response.data.get("money").equals("")) {
                if (Float.parseFloat(response.data.get("money").toString()) != 0){
                    money = Float.parseFloat(response.data.get("money").toString());
                }
            }
            // The parsed amount goes through AppFormats.priceFormat. The "0.00" fallbacks are
            // fixed text and do not use that format.
            activity.smallChangeText.setText(AppFormats.priceFormat.format(money)+"");
        }else{
            activity.balanceText.setText("0");
            activity.smallChangeText.setText("0.00");
        }
    }else{
        activity.balanceText.setText("0");
        activity.smallChangeText.setText("0.00");
    }
}
@Override
public void onFailure() {
    activity.balanceText.setText("0");
    activity.smallChangeText.setText("0.00");
}
}
