package testutil;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.CommonParams;
import app.task.ApiResponse;
import app.task.LoginRequest;
import callback.ResponseCallback;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PasswordEncoder;
import session.UserSession;

import static org.robolectric.Shadows.shadowOf;

/** The seed user logged in, the checkout part's server data, and finding views by their text. */
public final class Checkout {

    public static final String PHONE = "13800000000";

    private Checkout() {
    }

    private static final ResponseCallback NOTHING = new ResponseCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
        }
    };

    /** Logs the seed user in through the app's login request. */
    public static void login() {
        Server.SERVER.base();
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("phone", PHONE);
        body.put("pwd", PasswordEncoder.encode("123456"));
        body.putAll(CommonParams.getParams());
        body.put("interface", "login");
        UserSession.userInfo = null;
        new LoginRequest("", RuntimeEnvironment.getApplication(), null, JsonUtils.toJson(body), PHONE).execute(NOTHING);
        Server.await(() -> UserSession.userInfo != null);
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

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
