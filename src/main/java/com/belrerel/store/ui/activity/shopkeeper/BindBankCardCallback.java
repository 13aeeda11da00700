/*
 * Reports the result of binding a bank card. Code 1000 confirms the bind, empties the three form
 * fields and calls loadCards so the new card is listed. Code 1003 and other codes only show a
 * message and leave the form as typed.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.AddressResponse;
import callback.ResponseCallback;

class BindBankCardCallback implements ResponseCallback {
    final ShopkeeperTieOnCardActivity activity;
    private final AddressResponse task;

    BindBankCardCallback(ShopkeeperTieOnCardActivity activity, AddressResponse task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.code == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.binding_success), Toast.LENGTH_SHORT).show();
            // Once the fields are cleared, another tap fails bindCard's empty-name check until the
            // form is filled again.
            activity.nameEdit.setText("");
            activity.bankEdit.setText("");
            activity.cardEdit.setText("");
            activity.loadCards();
        } else if (task.code == 1003) {
            Toast.makeText(activity, activity.getResources().getString(R.string.card_already_bound), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.binding_failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // A failed request gets the generic failure text, which differs from the binding_failure
        // text shown for a returned code.
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
