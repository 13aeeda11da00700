/*
 * Reports the result of an address modify request on AddressActivity: code 1000 reloads the list
 * and toasts success, while any other code or a failed call toasts failure.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.task.AddressResponse;
import callback.ResponseCallback;
import com.belrerel.store253.R;

class AddressModifyCallback implements ResponseCallback {

    private final AddressResponse response;
    final AddressActivity activity;

    AddressModifyCallback(AddressActivity activity, AddressResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (this.response.code == 1000) {
            // The reload runs before the toast, so the list is refetched whenever the change
            // reports code 1000.
            activity.loadAddresses(null);
            Toast.makeText(activity, activity.getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
    }
}
