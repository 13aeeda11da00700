package com.belrerel.store.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import session.UserSession;

/**
 * Helpers for screens: the theme colour of the status bar, input checks, the network state,
 * the deep-link host and the installer intent.
 */
public class ActivityUtil {

    private static final Pattern LEGAL = Pattern.compile("[A-Za-z0-9_@.]*");

    public static void applyTheme(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** True when the text holds anything but letters, digits, '_', '@' and '.'. */
    public static boolean hasIllegalChars(String text) {
        return !LEGAL.matcher(text).matches();
    }

    public static boolean isNetworkAvailable() {
        if (UserSession.activity == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) UserSession.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void recordPage(Context context, String pageName) {
        Log.d("ActivityUtil", "page " + pageName);
    }

    public static void addActivity(Activity activity, List activityList) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /** The host of the app's deep links (qmhhrlsd://host?type=&link=). */
    public static String getAppHost() {
        return "com.belrerel.store253";
    }

    public static Intent getInstallIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content:// Uri of the manifest's FileProvider that the installer may read: Android
        // refuses a file:// Uri that leaves the app.
        Context context = UserSession.activity;
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
