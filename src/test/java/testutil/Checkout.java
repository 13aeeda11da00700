package testutil;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.CommonParams;
import app.task.ApiResponse;
import callback.ResponseCallback;
import com.belrerel.store.common.util.JsonUtils;
import session.UserSession;

import static org.robolectric.Shadows.shadowOf;

/** The checkout part's server data and requests. */
public final class Checkout {

    public static final String PHONE = "13800000000";

    private Checkout() {
    }

    /** Sends one request of the logged-in user, as the app's screens do, and waits for the reply code. */
    public static int call(String interfaceName, Object... keysAndValues) {
        HashMap<String, Object> body = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        body.put("token", UserSession.userInfo.get("token"));
        body.putAll(CommonParams.getParams());
        body.put("interface", interfaceName);
        ApiResponse task = new ApiResponse("", RuntimeEnvironment.getApplication(), null, JsonUtils.toJson(body));
        boolean[] done = {false};
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        });
        Server.await(() -> done[0]);
        return task.code;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> user() {
        return ((Map<String, Map<String, Object>>) Server.SERVER.store().get("users")).get(PHONE);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> cart() {
        Map<String, Object> carts = (Map<String, Object>) Server.SERVER.store().computeIfAbsent("carts", k -> new HashMap<>());
        return (List<Map<String, Object>>) carts.computeIfAbsent(PHONE, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> mine(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : (List<Map<String, Object>>) Server.SERVER.store().get(key)) {
            if (PHONE.equals(row.get("owner"))) out.add(row);
        }
        return out;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
