/*
 * Drives the skip-ad countdown on the home screen. Message 1 is one tick: it decrements
 * skipCountdown and reschedules itself each second while the count stays positive. Message 2 skips
 * at once. Both paths hide adLayout and show the home content unless the ad is marked displayed.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belrerel.store253.R;

class HomeSplashHandler extends Handler {
    final HomeActivity activity;

    HomeSplashHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A negative count means the countdown is over or was skipped, so late messages do
                // nothing.
                if (activity.skipCountdown >= 0) {
                    activity.skipCountdown--;

                    // From 3, ticks give 2 and then 1, updating the skip text each time. The tick
                    // reaching 0 hides the ad. While isAdPaused is true no next tick is posted, so
                    // the count holds.
                    if (activity.skipCountdown > 0) {
                        if (activity.isAdPaused == false) {
                            activity.splashHandler.sendEmptyMessageDelayed(1,
                                    1000);
                            activity.skipText
                                    .setText(String.format(
                                            activity.getResources().getString(
                                                    R.string.the_skip_ad),
                                            activity.skipCountdown));
                        }
                    } else {
                        activity.adLayout.setVisibility(View.GONE);
                        if (!activity.isAdDisplayed) {
                            activity.showHomeContent();
                        }
                    }
                }
                break;

            case 2:
                // Setting -1 makes any tick still queued fall through the first check above.
                activity.skipCountdown = -1;
                activity.adLayout.setVisibility(View.GONE);
                if (!activity.isAdDisplayed) {
                    activity.showHomeContent();
                }
                break;

            default:
                break;
        }
    }
}
