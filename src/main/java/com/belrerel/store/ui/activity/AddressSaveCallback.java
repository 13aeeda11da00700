/*
 * Reports the result of an address save. Response code 1000 shows the saved message and finishes
 * the edit screen, so AddressActivity's onStart reloads the list. Any other code, or a failed
 * request, shows the modify-failed message and leaves the form open for another try.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.task.AddressResponse;
import callback.ResponseCallback;
import com.belrerel.store253.R;

/**
 * A saved address closes the edit screen; the list reloads when it shows again.
 */
class AddressSaveCallback implements ResponseCallback {

    private final AddressResponse response;
    final AddressEditActivity activity;

    AddressSaveCallback(AddressEditActivity activity, AddressResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (this.response.code == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.address_saved), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
    }
}
