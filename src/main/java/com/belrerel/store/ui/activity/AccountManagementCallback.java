/*
 * Handles the result of an account-related request for AccountManagementActivity, using the
 * response code and the activity's loading views directly, so the activity must expose
 * loadingDialog, loadingImage and loadAccountInfo. A code of 1000 reloads the account info, while
 * any other code and a failed request show a failure toast.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.ResponseCallback;
import app.task.AddressResponse;
import com.belrerel.store253.R;

class AccountManagementCallback implements ResponseCallback {

    final AccountManagementActivity activity;
    private final AddressResponse apiResponse;

    AccountManagementCallback(AccountManagementActivity activity, AddressResponse apiResponse) {
        this.activity = activity;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess() {
        // Only 1000 counts as success; every other code falls to the toast branch.
        if (apiResponse.code == 1000) {
            // The dialog is dismissed and the image's animation stopped only when both references
            // are set; the same guard repeats in every exit path.
            if (activity.loadingDialog != null && activity.loadingImage != null) {
                activity.loadingDialog.dismiss();
                activity.loadingImage.clearAnimation();
            }

            activity.loadAccountInfo();

        } else {
            if (activity.loadingDialog != null && activity.loadingImage != null) {
                activity.loadingDialog.dismiss();
                activity.loadingImage.clearAnimation();
            }
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.failure),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        if (activity.loadingDialog != null && activity.loadingImage != null) {
            activity.loadingDialog.dismiss();
            activity.loadingImage.clearAnimation();
        }
        Toast.makeText(activity,
                activity.getResources().getString(R.string.failure),
                Toast.LENGTH_SHORT).show();
    }

}
