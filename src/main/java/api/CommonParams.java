package api;

import android.os.Build;

import com.belrerel.store.common.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys that every request carries beside its own.
 */
public class CommonParams {

    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("reCode", PreferenceHelper.getInstance().getPreferences().getString("reCode", ""));
        params.put("longitude", session.UserSession.longitude);
        params.put("latitude", session.UserSession.latitude);
        return params;
    }

    /** The splash ad text; read on a worker thread. */
    public static String getAdText() {
        return PreferenceHelper.getInstance().getPreferences().getString("guang_gao", "");
    }

    /** The shop search hint; read on a worker thread. */
    public static String getShopInput() {
        return PreferenceHelper.getInstance().getPreferences().getString("ShopInput", "");
    }
}
