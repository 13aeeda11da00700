/*
 * Negative-button handler for the code-5002 update dialog: it dismisses the dialog and lets the
 * launch continue through goToNextPage.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {

    final WelcomeUpdateCheckThread task;

    UpdateCancelClickListener(WelcomeUpdateCheckThread task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.task.activity.goToNextPage();
    }
}
