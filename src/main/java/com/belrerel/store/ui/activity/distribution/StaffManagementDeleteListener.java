/*
 * Confirms a staff deletion by dismissing the dialog and then calling deleteStaff with the cid and
 * row position captured when the dialog was built.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

class StaffManagementDeleteListener implements android.content.DialogInterface.OnClickListener {

    StaffManagementDeleteListener(StaffManagementActivity staffmanagementactivity, String s, int i) {
        activity = staffmanagementactivity;
        cid = s;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // cid and position are fixed at construction. If the list changes while the dialog is
        // open, the stored position may no longer match that cid.
        activity.deleteStaff(cid, position);
    }

    final StaffManagementActivity activity;
    private final String cid;
    private final int position;
}
