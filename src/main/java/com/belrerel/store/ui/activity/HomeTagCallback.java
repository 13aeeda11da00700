/*
 * Receives the outcome of setting JPush tags. On code 0 it stores the session "tag" value under
 * JPush_tag. On code 6002 it schedules another attempt when JPushHelper allows one. Other codes
 * are ignored.
 */
package com.belrerel.store.ui.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.sdk.jpush.JPushHelper;

import session.UserSession;

import java.util.Set;

class HomeTagCallback implements TagAliasCallback {
    final HomeActivity activity;

    HomeTagCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                // Stored only when userInfo has a non-empty "tag" value.
                if (UserSession.userInfo != null && !UserSession.userInfo.equals("") && UserSession.userInfo.get("tag") != null && !UserSession.userInfo.get("tag").equals("")) {
                    PreferenceHelper.getInstance().getEditor().putString("JPush_tag", UserSession.userInfo.get("tag")).commit();
                }
                break;

            case 6002:
                // Retry setting the tags a minute later
                if (JPushHelper.shouldRetry(activity.getApplicationContext())) {
                    // Message 1002 carries the same tag set to HomeJPushHandler after 60,000 ms,
                    // and the handler sends the tags again with tagCallback.
                    activity.jpushHandler
                            .sendMessageDelayed(activity.jpushHandler.obtainMessage(1002, tags), 1000 * 60);
                }
                break;

            default:
                break;

        }
    }
}
