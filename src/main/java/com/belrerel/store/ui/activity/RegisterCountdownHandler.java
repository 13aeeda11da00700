/*
 * Drives the resend countdown on RegisterActivity's verification-code button through the
 * activity's countdownHandler: message 1 ticks once a second and message 2 restores the button.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store253.R;

class RegisterCountdownHandler extends Handler {

    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Each tick lowers countdownSeconds by one before showing it, so starting at 60
                // the text shows 59 first. The tick at 0 sends message 2, which resets the count
                // to 60 and allows resending. Setting countdownStopped halts the ticks with
                // canResend still false.
                if (activity.countdownSeconds > 0) {
                    activity.canResend = false;
                    activity.countdownSeconds--;
                    activity.getCodeText.setText(String.format(activity
                            .getResources().getString(
                                    R.string.re_acquisition2), activity.countdownSeconds));
                    if (!activity.countdownStopped) {
                        activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    activity.countdownHandler.sendEmptyMessage(2);
                }
                break;
            case 2:
                activity.getCodeText.setText(activity.getResources().getString(
                        R.string.re_acquisition3));
                activity.canResend = true;
                activity.countdownSeconds = 60;
                break;
        }
    }
}
