/*
 * Leaves the welcome screen for HomeActivity, first checking whether the launching intent is a
 * deep link.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.PreferenceHelper;

class WelcomeStartHomeRunnable implements Runnable {

    final WelcomeSplashHandler handler;

    WelcomeStartHomeRunnable(WelcomeSplashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent i = this.handler.activity.getIntent();
        String action = i.getScheme();
        Uri uri = i.getData();
        // Only a link with this fixed scheme and a host equal to ActivityUtil.getAppHost()
        // overrides the three cached fields; any other link leaves them as they were.
        if (action != null && action.equals("qmhhrlsd") && uri != null) {
            String host = uri.getHost();
            String urlToAppHost = ActivityUtil.getAppHost();
            if (host != null && host.equals(urlToAppHost)) {
                this.handler.activity.phoneCache = "urlToApp";
                // getQueryParameter returns null when the key is absent, so type or link may
                // travel on as null extras.
                this.handler.activity.pwdCache = uri.getQueryParameter("type");
                this.handler.activity.inviteCache = uri.getQueryParameter("link");
                PreferenceHelper.getInstance().getEditor().putBoolean("urltoapp", Boolean.valueOf(true)).commit();
            }
        }

        Intent intent = new Intent();
        intent.setClass(this.handler.activity, HomeActivity.class);
        // The from, type and link extras carry phoneCache, pwdCache and inviteCache, whether set
        // from the link or held from before; startMainActivity runs after HomeActivity is started.
        PreferenceHelper.getInstance().getEditor().putString("enter_home_page_mid", "1").commit();
        intent.putExtra("from", this.handler.activity.phoneCache);
        intent.putExtra("type", this.handler.activity.pwdCache);
        intent.putExtra("link", this.handler.activity.inviteCache);
        this.handler.activity.startActivity(intent);
        this.handler.activity.startMainActivity();
    }
}
