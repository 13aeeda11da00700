/*
 * Logs the user out from SetUpActivity: it dismisses the dialog and clears the in-memory session.
 * It then blanks the saved phone, password and user group preferences, reports the logout to
 * Analytics and closes the activity.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import analytics.Analytics;
import session.UserSession;
import com.belrerel.store.common.util.PreferenceHelper;

class SetUpLogoutListener implements OnClickListener {

    final SetUpActivity activity;

    SetUpLogoutListener(SetUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        UserSession.userInfo = null;

        // Entries are overwritten with empty strings rather than removed, and each is committed
        // separately.
        PreferenceHelper.getInstance().getEditor()
                .putString("phone_account", "").commit();
        PreferenceHelper.getInstance().getEditor()
                .putString("pwd_account", "").commit();
        PreferenceHelper.getInstance().getEditor()
                .putString("userGroup", "").commit();
        Analytics.onLogout();

        activity.finish();
    }
}
