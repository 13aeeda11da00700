package com.belrerel.store.sdk.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers around the push service.
 */
public class JPushHelper {

    /** A timed-out alias or tags call (6002) is worth repeating only while a network is up. */
    public static boolean shouldRetry(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
