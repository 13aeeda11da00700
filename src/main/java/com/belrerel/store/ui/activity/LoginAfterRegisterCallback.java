/*
 * Runs after the login that follows registration. When the shared session holds a non-empty token
 * it stores the phone number and encoded password in preferences and closes RegisterActivity;
 * otherwise it reports a login failure.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.ResponseCallback;
import session.UserSession;
import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

class LoginAfterRegisterCallback implements ResponseCallback {

    final RegisterActivity activity;
    private final String phone;
    private final String password;

    LoginAfterRegisterCallback(RegisterActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess() {

        // Success is judged from UserSession.userInfo rather than a response object, so the login
        // request must have filled the session before onSuccess runs.
        if (UserSession.userInfo != null
                && !UserSession.userInfo.equals("")
                && UserSession.userInfo.get("token") != null
                && !UserSession.userInfo.get("token").equals("")) {
            PreferenceHelper.getInstance().getEditor()
                    .putString("phone_account", phone).commit();
            // The password goes through PasswordEncoder.encode before storage, and each putString
            // is committed on its own.
            PreferenceHelper.getInstance().getEditor()
                    .putString("pwd_account", PasswordEncoder.encode(password))
                    .commit();
            activity.finish();
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.login_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.login_failed),
                Toast.LENGTH_SHORT).show();
    }

}
