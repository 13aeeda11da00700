package com.belrerel.store.ui.activity;

/**
 * Builds and shows the code-5002 update dialog on the UI thread, as posted by the worker thread.
 */
class ShowUpdateDialogRunnable implements Runnable {

    final WelcomeUpdateCheckThread task;

    ShowUpdateDialogRunnable(WelcomeUpdateCheckThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.upgradeDialog.create().show();
    }
}
