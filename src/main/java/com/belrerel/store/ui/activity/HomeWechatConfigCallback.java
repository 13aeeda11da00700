/*
 * Stores the wei_id and wei_secret values from a config reply in preferences, as wxappid and
 * wxappsecret. It does this only when code is 1000 and both values are present and non-empty.
 * Failures and partial replies leave the stored values as they were.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.common.util.PreferenceHelper;

import callback.ResponseCallback;
import app.task.ApiResponse;

class HomeWechatConfigCallback implements ResponseCallback {
    final HomeActivity activity;
    private final ApiResponse response;

    HomeWechatConfigCallback(HomeActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000 && response.data != null && response.data.size() != 0 && response.data.get("wei_id") != null && !response.data.get("wei_id").equals("") && response.data.get("wei_secret") != null && !response.data.get("wei_secret").equals("")) {
            // Values pass through toString, so a non-string value is saved in its string form.
            String wxId = response.data.get("wei_id").toString();
            String wxSecret = response.data.get("wei_secret").toString();
            PreferenceHelper.getInstance().getEditor().putString("wxappid", wxId).commit();
            PreferenceHelper.getInstance().getEditor().putString("wxappsecret", wxSecret).commit();
        }
    }

    @Override
    public void onFailure() {
    }
}
