/*
 * Receives the outcome of setting the JPush alias. On code 0 it stores the session token under
 * JPush_token. On code 6002 it schedules another attempt when JPushHelper allows one. Other codes
 * are ignored.
 */
package com.belrerel.store.ui.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.sdk.jpush.JPushHelper;

import session.UserSession;

import java.util.Set;

class HomeAliasCallback implements TagAliasCallback {
    final HomeActivity activity;

    HomeAliasCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                // The token is stored only when userInfo has a non-empty "token" value.
                if (UserSession.userInfo != null && !UserSession.userInfo.equals("") && UserSession.userInfo.get("token") != null && !UserSession.userInfo.get("token").equals("")) {
                    PreferenceHelper.getInstance().getEditor().putString("JPush_token", UserSession.userInfo.get("token")).commit();
                }
                break;

            case 6002:
                // Retry setting the alias a minute later
                if (JPushHelper.shouldRetry(activity.getApplicationContext())) {
                    // Message 1001 carries the alias back to HomeJPushHandler, which calls
                    // setAliasAndTags again with it. The delay is 1000 × 60 = 60,000 ms.
                    activity.jpushHandler.sendMessageDelayed(
                            activity.jpushHandler.obtainMessage(1001, alias), 1000 * 60);
                }
                break;

            default:
                break;

        }
    }
}
