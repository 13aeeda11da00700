package testutil;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiUrls;
import api.CommonParams;
import app.task.LoginRequest;
import callback.ResponseCallback;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PasswordEncoder;
import session.UserSession;

/** Helpers of the media tests: the seed user logged in, and the server's media records. */
public final class Media {

    public static final String PHONE = "13800000000";

    private Media() {
    }

    /** Logs the seed user in through the app's login request; UserSession.userInfo then holds the token. */
    public static void login() {
        Server.SERVER.base();
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("phone", PHONE);
        body.put("pwd", PasswordEncoder.encode("123456"));
        body.putAll(CommonParams.getParams());
        body.put("interface", ApiUrls.LOGIN_INTERFACE);
        final AtomicBoolean done = new AtomicBoolean();
        new LoginRequest("", RuntimeEnvironment.getApplication(), null, JsonUtils.toJson(body), PHONE)
                .execute(new ResponseCallback() {
                    public void onSuccess() {
                        done.set(true);
                    }

                    public void onFailure() {
                        done.set(true);
                    }
                });
        Server.await(done::get);
        if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null) {
            throw new AssertionError("login failed");
        }
    }

    public static void logout() {
        UserSession.userInfo = null;
    }

    /** The seed user as the server holds it. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> user() {
        return ((Map<String, Map<String, Object>>) Server.SERVER.store().get("users")).get(PHONE);
    }

    /** An item of one of the server's media lists ("news", "videos", "liveRooms") by its id. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> item(String list, String idKey, String id) {
        for (Map<String, Object> m : (java.util.List<Map<String, Object>>) Server.SERVER.store().get(list)) {
            if (id.equals(String.valueOf(m.get(idKey)))) {
                return m;
            }
        }
        return null;
    }
}
