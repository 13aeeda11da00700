package com.belrerel.store.sdk.cameratake;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the app still lacks one of a set of permissions.
 */
public class CameraHelper {

    private final Context context;

    public CameraHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean lacksPermission(String... permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
