/*
 * Timer task that runs on the timer's own thread and posts a message with what 1 to the activity's
 * upgradeHandler, which handles it on that handler's thread.
 */
package com.belrerel.store.ui.activity;

import android.os.Message;

import java.util.TimerTask;

class WelcomeSplashTimerTask extends TimerTask {

    final WelcomeActivity activity;

    WelcomeSplashTimerTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        this.activity.upgradeHandler.sendMessage(msg);
    }
}
