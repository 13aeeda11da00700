package testutil;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.CommonParams;
import app.task.ApiResponse;
import com.belrerel.store.common.util.JsonUtils;
import session.UserSession;

import static org.robolectric.Shadows.shadowOf;

/** The checkout part's server data and requests. */
public final class Checkout {

    private Checkout() {
    }

    /** Sends one request of the logged-in user, as the app's screens do, and waits for the reply code. */
    public static int call(String interfaceName, Object... keysAndValues) {
        HashMap<String, Object> body = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        body.put("token", UserSession.userInfo.get("token"));
        body.putAll(CommonParams.getParams());
        body.put("interface", interfaceName);
        return Goods.call(new ApiResponse("", RuntimeEnvironment.getApplication(), null, JsonUtils.toJson(body))).code;
    }

    /** The seed user's cart lines in the server's store. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> cart() {
        synchronized (Server.SERVER.store()) {
            Map<String, Object> carts = (Map<String, Object>) Server.SERVER.store().computeIfAbsent("carts", k -> new HashMap<>());
            return (List<Map<String, Object>>) carts.computeIfAbsent(Account.PHONE, k -> new ArrayList<>());
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
