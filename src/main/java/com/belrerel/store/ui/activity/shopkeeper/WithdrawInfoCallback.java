/*
 * Applies the withdrawal info reply to the screen. On code 1000 with data, it sets the activity's
 * balance and bankcard, which withdraw checks, and shows both. Otherwise it only shows the failure
 * text and leaves the earlier values in place.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.ApiResponse;
import callback.ResponseCallback;
import config.AppFormats;

class WithdrawInfoCallback implements ResponseCallback {
    final ShopkeeperWithdrawalsActivity activity;
    private final ApiResponse task;

    WithdrawInfoCallback(ShopkeeperWithdrawalsActivity activity, ApiResponse task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.code == 1000 && task.data != null) {
            Object balance = task.data.get("balance");
            // A missing or empty balance becomes 0, which refuses every withdrawal. A balance of
            // "88.5" becomes 88.5 and is shown through priceFormat after the currency symbol.
            activity.balance = balance != null && !balance.equals("") ? Float.parseFloat(balance.toString()) : 0;
            activity.balanceText.setText(activity.getResources().getString(R.string.currency_symbol)
                    + AppFormats.priceFormat.format(activity.balance));
            activity.bankcard = task.data.text("bankcard");
            // An empty card shows the bind-first prompt. Otherwise the card text follows the
            // transfer label.
            activity.bankcardText.setText(activity.bankcard.equals("")
                    ? activity.getResources().getString(R.string.bind_card_first)
                    : activity.getResources().getString(R.string.transfer_bankcard) + activity.bankcard);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
