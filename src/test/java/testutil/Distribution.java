package testutil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiUrls;
import api.CommonParams;
import app.task.LoginRequest;
import callback.ResponseCallback;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PasswordEncoder;

/**
 * Helpers of the distribution tests: the seed user's login, the server's records of that user,
 * finding a view by its text and pulling a list down to refresh it.
 */
public final class Distribution {

    public static final String PHONE = "13800000000";

    private Distribution() {
    }

    /** Logs the seed user in through the app's login request, which fills UserSession.userInfo. */
    public static void login() {
        Server.SERVER.base();
        HashMap<String, String> body = new HashMap<>();
        body.put("phone", PHONE);
        body.put("pwd", PasswordEncoder.encode("123456"));
        body.putAll(CommonParams.getParams());
        body.put("interface", ApiUrls.LOGIN_INTERFACE);
        AtomicBoolean done = new AtomicBoolean();
        new LoginRequest("", RuntimeEnvironment.getApplication(), null, JsonUtils.toJson(body), PHONE)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess() {
                        done.set(true);
                    }

                    @Override
                    public void onFailure() {
                        throw new AssertionError("login failed");
                    }
                });
        Server.await(done::get);
    }

    /** The seed user's record under one of the part's top-level store keys. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> record(String key) {
        return (Map<String, Object>) ((Map<String, Object>) Server.SERVER.store().get(key)).get(PHONE);
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Map<String, Object> map, String key) {
        return (List<Object>) map.get(key);
    }

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags a finger 300 pixels down the view, as a pull to refresh. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 160, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 310, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 310, 0));
    }
}
