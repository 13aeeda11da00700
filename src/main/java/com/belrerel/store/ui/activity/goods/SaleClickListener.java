/*
 * Handles the server's reply to a sent comment: code 1000 shows a success toast and finishes
 * CommentEditActivity, while any other code goes through onFailure, so a refused comment and a
 * failed request end the same way.
 */
package com.belrerel.store.ui.activity.goods;

import android.widget.Toast;

import app.task.AddressResponse;
import callback.ResponseCallback;

import com.belrerel.store253.R;

/**
 * The reply to a sent comment: taken, the screen closes; refused, the comment can be sent again.
 */
class SaleClickListener implements ResponseCallback {

    final CommentEditActivity activity;
    private final AddressResponse response;

    SaleClickListener(CommentEditActivity activity, AddressResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000) {
            Toast.makeText(activity, activity.getString(R.string.the_success), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure() {
        // canSubmit goes back on, and the progress dialog is dismissed and set to null, so the
        // next send can open a new one.
        activity.canSubmit = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(activity, activity.getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
