/*
 * Positive-button handler for the code-5002 update dialog: it downloads from UpdateInfo.url,
 * passing the activity's splashHandler for progress, and leaves the dialog up.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

import update.UpdateInfo;
import update.UpdateInstaller;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener {

    final WelcomeUpdateCheckThread task;

    UpdateConfirmClickListener(WelcomeUpdateCheckThread task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateInstaller.download(this.task.activity, UpdateInfo.url, this.task.activity.splashHandler);
    }
}
