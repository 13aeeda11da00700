package api;

import android.os.Build;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;

import app.task.ApiResponse;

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

    /** The request body of the logged-in user: the params, the token and the common keys, then the interface. */
    public static String body(Map<String, Object> params, String interfaceName) {
        params.put("token", session.UserSession.userInfo.get("token"));
        params.putAll(getParams());
        params.put("interface", interfaceName);
        return JsonUtils.toJson(params);
    }

    /** The splash ad's picture, asked of the server; blocks, so it runs on a worker thread. */
    public static String getAdText() {
        return ask(ApiUrls.SPLASH_AD, "src");
    }

    /** The shop search hint, asked of the server; blocks, so it runs on a worker thread. */
    public static String getShopInput() {
        return ask(ApiUrls.SHOP_INPUT, "text");
    }

    /** The key's value in the interface's answer, or "" when there is none. */
    private static String ask(String interfaceName, String key) {
        Map<String, String> params = getParams();
        params.put("interface", interfaceName);
        ApiResponse task = new ApiResponse("", null, null, JsonUtils.toJson(params));
        try {
            task.request();
        } catch (Exception e) {
            return "";
        }
        return task.data == null ? "" : task.data.text(key);
    }
}
