package testutil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Helpers of the distribution tests: the seed user's login, the server's records of that user,
 * finding a view by its text and pulling a list down to refresh it.
 */
public final class Distribution {

    public static final String PHONE = "13800000000";

    private Distribution() {
    }

    /** Logs the seed user in through the login screen. */
    public static void login() {
        Server.SERVER.base();
        Account.login(PHONE, "123456");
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

    /** Drags a finger across the view from (x1, y1) to (x2, y2). */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Drags a finger 300 pixels down the view, as a pull to refresh. */
    public static void pull(View view) {
        drag(view, view.getWidth() / 2f, 10, view.getWidth() / 2f, 310);
    }
}
