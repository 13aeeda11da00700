/*
 * Saves login details to preferences after a launch-time login returns code 1000 with a non-empty
 * token; a failed call stores nothing.
 */
package com.belrerel.store.ui.activity;

import app.task.LoginRequest;
import session.UserSession;
import callback.ResponseCallback;
import com.belrerel.store.common.util.PreferenceHelper;

class WelcomeAutoLoginCallback implements ResponseCallback {

    private final LoginRequest request;
    final WelcomeActivity activity;

    WelcomeAutoLoginCallback(WelcomeActivity activity, LoginRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        if (this.request.resultCode == 1000 && UserSession.userInfo != null &&
                !UserSession.userInfo.equals("") && UserSession.userInfo.get("token") != null
                && !UserSession.userInfo.get("token").equals("")) {
            // phone_account receives activity.checkUpdate and pwd_account receives
            // activity.password, each committed separately; AccountManagementLoadCallback later
            // reads phone_account as its nickname fallback.
            PreferenceHelper.getInstance().getEditor().putString("phone_account", activity.checkUpdate).commit();
            PreferenceHelper.getInstance().getEditor().putString("pwd_account", activity.password).commit();
        }
    }

    @Override
    public void onFailure() {
    }
}
