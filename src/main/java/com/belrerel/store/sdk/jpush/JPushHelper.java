package com.belrerel.store.sdk.jpush;

import android.content.Context;

import com.belrerel.store.common.util.ActivityUtil;

/**
 * Helpers around the push service.
 */
public class JPushHelper {

    /** A timed-out alias or tags call (6002) is worth repeating only while a network is up. */
    public static boolean shouldRetry(Context context) {
        return ActivityUtil.isNetworkAvailable();
    }
}
