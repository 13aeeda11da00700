/*
 * Fills the account screen's nickname and sex views from the user map in UserSession once a
 * LoginRequest finishes; a failed call leaves both views untouched.
 */
package com.belrerel.store.ui.activity;

import app.task.LoginRequest;
import session.UserSession;
import callback.ResponseCallback;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

class AccountManagementLoadCallback implements ResponseCallback {

    private final LoginRequest request;
    final AccountManagementActivity activity;

    AccountManagementLoadCallback(AccountManagementActivity activity, LoginRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        // Acts only on result code 1000 with a non-empty user map; any other outcome leaves the
        // views as they were.
        if (this.request.resultCode == 1000 && UserSession.userInfo != null &&
                UserSession.userInfo.size() != 0 && !UserSession.userInfo.equals("")) {

            // The value saved under phone_account, or an empty string if none, is the nickname
            // fallback.
            String phoneCache = PreferenceHelper.getInstance().getPreferences().
                    getString("phone_account", "");

            String nickName;
            // A missing or empty "nick" falls back to the cached phone value, so an account with
            // no nickname shows that value instead.
            if (UserSession.userInfo.get("nick") != null && !UserSession.userInfo.get("nick").equals("") &&
                    UserSession.userInfo.get("nick").length() != 0) {
                nickName = UserSession.userInfo.get("nick");
            } else {
                nickName = phoneCache;
            }

            activity.nickView.setText(nickName);

            // Only "1" and "2" map to a label (the_man, the_woman); any other value, or none,
            // leaves sexView's text unchanged.
            if (UserSession.userInfo.get("sex") != null && UserSession.userInfo.get("sex").length() != 0) {
                if (UserSession.userInfo.get("sex").equals("1")) {
                    activity.sexView.setText(activity.getResources().getString(R.string.the_man));
                } else if (UserSession.userInfo.get("sex").equals("2")) {
                    activity.sexView.setText(activity.getResources().getString(R.string.the_woman));
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
