/*
 * Handles the reply to a staff deletion sent by StaffManagementActivity.deleteStaff. On code 1000
 * it removes the row at the saved position from the shared UserSession.publicList, notifies the
 * adapter, shows the no-data panel if the list became empty and toasts success. Any other code
 * toasts a failure and keeps the list.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.AddressResponse;
import callback.ResponseCallback;
import session.UserSession;

/**
 * On 1000 the member leaves the list at the position the menu was opened on.
 */
class StaffDeleteCallback implements ResponseCallback {
    final StaffManagementActivity activity;
    private final AddressResponse task;
    private final int position;

    StaffDeleteCallback(StaffManagementActivity activity, AddressResponse task, int position) {
        this.activity = activity;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        if (task.code == 1000) {
            // The position is the one captured when the menu opened, so the right row goes only if
            // the list did not change while the request ran.
            UserSession.publicList.remove(position);
            activity.adapter.notifyDataSetChanged();
            activity.noDataLayout.setVisibility(UserSession.publicList.size() == 0 ? View.VISIBLE : View.GONE);
            Toast.makeText(activity, activity.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
