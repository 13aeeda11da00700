/*
 * Handles the result of a cash-withdrawal request on DistributionActivity. Code 1000 plays the
 * gold animation on the tapped view and reloads the cash figure when the session holds a token.
 * Codes 1001 to 1003 each show their own failure toast, and a failed request shows the sign_failed
 * toast.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.Toast;

import session.UserSession;
import callback.ResponseCallback;
import app.task.ShareTask;
import com.belrerel.store253.R;

// 提现网络回调
class WithdrawCallback implements ResponseCallback {
    final DistributionActivity activity;
    private final ShareTask response;
    private final View view;

    WithdrawCallback(DistributionActivity activity, ShareTask response, View view) {
        this.activity = activity;
        this.response = response;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            activity.showGoldAnimation(view, true);
            // userInfo is checked for null before the token is read, so a missing session skips
            // the reload without crashing.
            if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null) {
                activity.loadCashNum();
            }
        } else if (response.resultCode == 1001) {
            Toast.makeText(activity.context, activity.getResources().getString(R.string.failure_to_withdraw_cash), Toast.LENGTH_SHORT).show();
        } else if (response.resultCode == 1002) {
            Toast.makeText(activity.context, activity.getResources().getString(R.string.yhhwwxsq),
                    Toast.LENGTH_SHORT).show();
        } else if (response.resultCode == 1003) {
            Toast.makeText(activity.context, activity.getResources().getString(R.string.wxtxjesyyy),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Any unlisted code reuses the same message as 1001.
            Toast.makeText(activity.context, activity.getResources().getString(R.string.failure_to_withdraw_cash), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity.context, activity.getResources().getString(R.string.sign_failed),
                Toast.LENGTH_SHORT).show();
    }
}
