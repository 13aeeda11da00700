/*
 * Reports the result of removing a cart row. On code 1000 it sends message 1 to the owner's
 * handler and shows a success toast; any other code, or a failed request, shows a failure toast
 * and leaves the list as it is.
 */
package com.belrerel.store.ui.view;

import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.AddressResponse;
import callback.ResponseCallback;

/**
 * After a removal the server confirmed, the page reloads the cart (handler message 1), since the
 * positions of the rows below it change.
 */
class CartRemoveCallback implements ResponseCallback {
    final ColumnViewShoppingCartList owner;
    private final AddressResponse response;

    CartRemoveCallback(ColumnViewShoppingCartList owner, AddressResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000) {
            // The row is not taken out of the adapter here; the list changes only once the page
            // acts on message 1.
            owner.handler.sendEmptyMessage(1);
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
    }
}
