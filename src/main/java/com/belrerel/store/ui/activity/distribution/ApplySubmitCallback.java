/*
 * Ends the submission of a join application. It lets the user submit again, closes the progress
 * dialog and shows a toast chosen by the reply code.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.AddressResponse;
import callback.ResponseCallback;

// 申请加盟提交回调
class ApplySubmitCallback implements ResponseCallback {
    final ApplyJoinActivity activity;
    private final AddressResponse task;

    ApplySubmitCallback(ApplyJoinActivity activity, AddressResponse task) {
        this.activity = activity;
        this.task = task;
    }

    /**
     * Runs first on every outcome, so canSubmit never stays false. The dialog field is nulled
     * after dismissing, so a second call skips it.
     */
    private void done() {
        activity.canSubmit = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    @Override
    public void onSuccess() {
        done();
        if (task.code == 1000) {
            // The application waits for the platform's review; the screen closes.
            Toast.makeText(activity, activity.getResources().getString(R.string.apply_submitted), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (task.code == 1003) {
            Toast.makeText(activity, activity.getResources().getString(R.string.apply_waiting), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        done();
        // A failed request gives the same failure toast as an unknown code.
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
