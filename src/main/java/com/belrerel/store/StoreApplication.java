package com.belrerel.store;

import android.app.Application;

import com.belrerel.store.common.util.PreferenceHelper;

/**
 * Hands the application context to PreferenceHelper, whose getInstance() takes none.
 */
public class StoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceHelper.init(this);
    }
}
