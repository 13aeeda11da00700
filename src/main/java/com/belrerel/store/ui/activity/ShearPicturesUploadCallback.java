/*
 * Finishes the logo upload started by ShearPicturesHandler, reaching ShearPicturesActivity through
 * handler.activity. Both outcomes first re-enable saving and close the progress dialog. Code 1000
 * then shows a success toast and calls login, while any other code or a failed request shows a
 * failure toast and finishes the activity.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.ResponseCallback;
import app.task.AddressResponse;
import com.belrerel.store253.R;

class ShearPicturesUploadCallback implements ResponseCallback {

    final ShearPicturesHandler handler;
    private final AddressResponse apiResponse;

    ShearPicturesUploadCallback(ShearPicturesHandler handler, AddressResponse apiResponse) {
        this.handler = handler;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess() {
        handler.activity.saveEnabled = true;

        if (handler.activity.progressDialog != null) {
            handler.activity.progressDialog.dismiss();
            // The dialog reference is set to null after dismissal, so later null checks, such as
            // the one in ShearPicturesHandler, skip it.
            handler.activity.progressDialog = null;
        }

        if (apiResponse.code == 1000) { // 上传成功
            Toast.makeText(handler.activity, handler.activity.getResources().getString(R.string.send_success), Toast.LENGTH_SHORT).show();

            handler.activity.login();
        } else {
            Toast.makeText(handler.activity, handler.activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();

            handler.activity.finish();
        }
    }

    @Override
    public void onFailure() {
        handler.activity.saveEnabled = true;

        if (handler.activity.progressDialog != null) {
            handler.activity.progressDialog.dismiss();
            handler.activity.progressDialog = null;
        }

        Toast.makeText(handler.activity, handler.activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();

        handler.activity.finish();
    }
}
