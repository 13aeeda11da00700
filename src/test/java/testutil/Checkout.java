package testutil;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.CommonParams;
import app.task.ApiResponse;

import static org.robolectric.Shadows.shadowOf;

/** The checkout part's server data and requests. */
public final class Checkout {

    private Checkout() {
    }

    /** Sends one request of the logged-in user, as the app's screens do, and waits for the reply code. */
    public static int call(String interfaceName, Object... keysAndValues) {
        String body = CommonParams.body(Goods.params(keysAndValues), interfaceName);
        return Goods.call(new ApiResponse("", RuntimeEnvironment.getApplication(), null, body)).code;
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
