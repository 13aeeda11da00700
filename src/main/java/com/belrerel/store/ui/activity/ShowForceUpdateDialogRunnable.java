/*
 * Builds and shows the code-5001 update dialog; it is posted through runOnUiThread because the
 * builder is filled on a worker thread.
 */
package com.belrerel.store.ui.activity;

class ShowForceUpdateDialogRunnable implements Runnable {

    final WelcomeUpdateCheckThread task;

    ShowForceUpdateDialogRunnable(WelcomeUpdateCheckThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.upgradeDialog.create().show();
    }
}
