package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import session.UserSession;

/**
 * The screens' base: the screen in front becomes UserSession.activity.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserSession.activity = this;
    }
}
