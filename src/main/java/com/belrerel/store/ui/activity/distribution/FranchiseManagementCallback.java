/*
 * Fills the franchise screen's name and address labels from an ApiResponse. Each label gets a
 * string-resource prefix plus the server value.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import com.belrerel.store253.R;

import callback.ResponseCallback;
import app.task.ApiResponse;

class FranchiseManagementCallback implements ResponseCallback {
    final FranchiseManagementActivity activity;
    private final ApiResponse task;

    FranchiseManagementCallback(FranchiseManagementActivity franchisemanagementactivity, ApiResponse apiresponse) {
        activity = franchisemanagementactivity;
        task = apiresponse;
    }

    @Override
    public void onSuccess() {
        // The labels are set only when the code is 1000 and data has at least one entry. Otherwise
        // the generic failure toast is shown.
        if (task.code == 1000 && task.data != null && task.data.size() != 0) {
            // A null or empty appname leaves the label unchanged, so it keeps its layout text. The
            // same holds for address below.
            if (task.data.get("appname") != null && !task.data.get("appname").equals("")) {
                activity.appNameText.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.the_name)))).append(task.data.get("appname")).toString());
            }
            if (task.data.get("address") != null && !task.data.get("address").equals("")) {
                activity.addressText.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.franchise_address)))).append(task.data.get("address")).toString());
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // A transport failure shows the same toast as a bad response code.
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
