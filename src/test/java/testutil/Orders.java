package testutil;

import android.app.Dialog;
import android.os.Looper;
import android.widget.AbsListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the orders part's tests: the server's stored rows. */
public final class Orders {

    private Orders() {
    }

    /** The first stored row under the key whose field has the value, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> stored(String key, String field, String value) {
        synchronized (Server.SERVER.store()) {
            for (Map<String, Object> row : (List<Map<String, Object>>) Server.SERVER.store().get(key)) {
                if (value.equals(String.valueOf(row.get(field)))) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The seed user's stored rows under the key, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> mine(String key) {
        List<Map<String, Object>> rows = new java.util.ArrayList<>();
        synchronized (Server.SERVER.store()) {
            for (Map<String, Object> row : (List<Map<String, Object>>) Server.SERVER.store().get(key)) {
                if (Account.PHONE.equals(row.get("owner"))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Scrolls the list to its last row and lets it settle, as a fling to the end does. */
    public static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Forgets the file roots FileProvider keeps in a static field: each test has its own external
     * storage folder, so roots kept from another test would not contain this test's files.
     */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a button of the dialog on top. */
    public static void tapDialog(int buttonId) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }
}
