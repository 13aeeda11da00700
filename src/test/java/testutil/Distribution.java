package testutil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Map;

/** Helpers of the distribution tests: the server's records of the seed user, and pulling a list down to refresh it. */
public final class Distribution {

    private Distribution() {
    }

    /** The seed user's record under one of the part's top-level store keys. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> record(String key) {
        return (Map<String, Object>) ((Map<String, Object>) Server.SERVER.store().get(key)).get(Account.PHONE);
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Map<String, Object> map, String key) {
        return (List<Object>) map.get(key);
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
