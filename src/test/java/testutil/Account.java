package testutil;

import android.app.Activity;
import android.widget.EditText;

import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store253.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import api.ApiUrls;
import app.task.LoginRequest;
import session.UserSession;

/** Account helpers: users put straight into the server's store, and the seed user's login. */
public final class Account {

    public static final String PHONE = "13800000000";

    private Account() {
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> user(String phone) {
        synchronized (Server.SERVER.store()) {
            return ((Map<String, Map<String, Object>>) Server.SERVER.store().get("users")).get(phone);
        }
    }

    /** Adds a Silver-level user with the given phone and password to the server. */
    @SuppressWarnings("unchecked")
    public static void newUser(String phone, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", phone);
        user.put("phone", phone);
        user.put("pwd", PasswordEncoder.encode(password));
        user.put("nick", "");
        user.put("sex", "1");
        user.put("levelname", "Silver");
        user.put("ctype", "1");
        user.put("clogo", "");
        synchronized (Server.SERVER.store()) {
            ((Map<String, Map<String, Object>>) Server.SERVER.store().get("users")).put(phone, user);
        }
    }

    @SuppressWarnings("unchecked")
    public static String smsCode(String phone) {
        synchronized (Server.SERVER.store()) {
            return (String) ((Map<String, Object>) Server.SERVER.store().get("smsCodes")).get(phone);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the real login screen; the session and the saved account are then set. */
    public static void login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, phone);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        Server.await(login::isFinishing);
    }

    /** Logs the seed user in through the app's login request; UserSession.userInfo then holds the token. */
    public static void login() {
        Server.SERVER.base();
        String body = Goods.body(ApiUrls.LOGIN_INTERFACE, "phone", PHONE, "pwd", PasswordEncoder.encode("123456"));
        Goods.call(new LoginRequest("", RuntimeEnvironment.getApplication(), null, body, PHONE));
        if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null) {
            throw new AssertionError("login failed");
        }
    }
}
