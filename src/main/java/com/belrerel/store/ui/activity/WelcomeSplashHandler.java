/*
 * Welcome screen handler: message 1 cancels detectCountry and runs WelcomeStartHomeRunnable
 * through runOnUiThread, which runs it at once if already on the UI thread; other codes only reach
 * the base handler.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeSplashHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeSplashHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.detectCountry.cancel();
                this.activity.runOnUiThread(new WelcomeStartHomeRunnable(this));
                break;
        }
        super.handleMessage(msg);
    }
}
