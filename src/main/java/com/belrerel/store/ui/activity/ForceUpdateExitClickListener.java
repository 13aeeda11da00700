/*
 * Negative-button handler for the code-5001 update dialog: it closes the dialog and then ends the
 * whole process with System.exit(0).
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class ForceUpdateExitClickListener implements DialogInterface.OnClickListener {

    final WelcomeUpdateCheckThread task;

    ForceUpdateExitClickListener(WelcomeUpdateCheckThread task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(0);
    }
}
