/*
 * Points UserSession.activity at this screen when it is created and again each time it resumes, so
 * after returning from another screen the shared reference is this one again.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import session.UserSession;

/**
 * The base of the screens that hold support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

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
