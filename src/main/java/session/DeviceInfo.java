/*
 * Gathers the device brand, model and Android release from Build, plus the app's package name,
 * into a new string map on each call.
 */
package session;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's description that the login request sends as "phoneInfo".
 */
public class DeviceInfo {

    public static Map<String, String> getInfo(Activity activity) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("release", Build.VERSION.RELEASE);
        info.put("package", activity.getPackageName());
        return info;
    }
}
