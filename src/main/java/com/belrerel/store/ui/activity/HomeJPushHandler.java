/*
 * Resends JPush alias and tag settings when HomeAliasCallback or HomeTagCallback queue a retry.
 * Message 1001 passes its String alias with null tags to aliasCallback. Message 1002 passes its
 * tag set with a null alias to tagCallback. Other codes are ignored.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class HomeJPushHandler extends Handler {
    final HomeActivity activity;

    HomeJPushHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1001:
                JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String) msg.obj, null,
                        activity.aliasCallback);
                break;

            case 1002:
                // The cast is unchecked. msg.obj must be the Set<String> queued by
                // HomeTagCallback.
                JPushInterface.setAliasAndTags(activity.getApplicationContext(), null, (Set<String>) msg.obj,
                        activity.tagCallback);
                break;

        }
    }
}
