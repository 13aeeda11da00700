/*
 * Reports a withdrawal. Code 1000 shows success, empties the amount field and calls loadInfo so
 * the balance and the records are fetched again. Any other code only shows the withdrawal failure
 * text.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.AddressResponse;
import callback.ResponseCallback;

class ShopkeeperWithdrawCallback implements ResponseCallback {
    final ShopkeeperWithdrawalsActivity activity;
    private final AddressResponse task;

    ShopkeeperWithdrawCallback(ShopkeeperWithdrawalsActivity activity, AddressResponse task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.code == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.withdraw_success), Toast.LENGTH_SHORT).show();
            activity.amountEdit.setText("");
            // Reloading refreshes balance, which withdraw checks amounts against, so later checks
            // use the new figure once it arrives.
            activity.loadInfo();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure_to_withdraw_cash), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
