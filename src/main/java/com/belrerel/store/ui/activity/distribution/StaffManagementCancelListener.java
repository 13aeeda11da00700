/*
 * Closes the staff-deletion confirm dialog without deleting anything.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

class StaffManagementCancelListener implements android.content.DialogInterface.OnClickListener {

    StaffManagementCancelListener(StaffManagementActivity staffmanagementactivity) {
        activity = staffmanagementactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The button index i is ignored, so whichever button this listener is attached to just
        // dismisses.
        dialoginterface.dismiss();
    }

    final StaffManagementActivity activity;
}
