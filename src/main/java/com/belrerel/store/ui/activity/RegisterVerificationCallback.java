/*
 * Handles the response to a verification-code request on RegisterActivity. Code 1000 starts the
 * resend countdown by sending message 1 to the activity's countdownHandler. Codes 1003, 1004 and
 * 1055 each show their own message, and any other code or a failed request shows the generic
 * verification failure.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.ResponseCallback;
import app.task.AddressResponse;
import com.belrerel.store253.R;

class RegisterVerificationCallback implements ResponseCallback {

    final RegisterActivity activity;
    private final AddressResponse apiResponse;

    RegisterVerificationCallback(RegisterActivity activity, AddressResponse apiResponse) {
        this.activity = activity;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess() {

        if (apiResponse.code == 1000) {
            // sendEmptyMessage delivers message 1 without delay, so the first tick updates the
            // button text at once and later ticks follow every second.
            activity.countdownHandler.sendEmptyMessage(1);
        } else if (apiResponse.code == 1003) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.account_already_exists),
                    Toast.LENGTH_SHORT).show();
        } else if (apiResponse.code == 1004) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.user_doesnot_exist),
                    Toast.LENGTH_SHORT).show();
        } else if (apiResponse.code == 1055) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.verification_code_isno2),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Unlisted codes share the message used by onFailure.
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.verification_code_failed),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure() {
        Toast.makeText(
                activity,
                activity.getResources().getString(
                        R.string.verification_code_failed),
                Toast.LENGTH_SHORT).show();
    }

}
