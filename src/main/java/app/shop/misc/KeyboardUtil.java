/*
 * Shows or hides the soft keyboard through InputMethodManager, does nothing when that service is
 * unavailable, estimates from the visible window frame whether the keyboard is on screen, and
 * tests whether a touch falls outside an EditText.
 */
package app.shop.misc;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void hideKeyboard(Context activity, View editText) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame ends more than 100 dp above the root
     * view's bottom. At density 3 that threshold is 300 px.
     */
    public static boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Returns false for null or non-EditText views. The bounds come from the view's position in
     * its window, and the checks are strict, so a touch exactly on an edge counts as outside. For
     * example, a view at (0, 200) sized 500 by 100 contains only 0 < x < 500 and 200 < y < 300.
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean ret = false;
        if (v != null && (v instanceof EditText)) {
            int coordinates[] = {0, 0};
            v.getLocationInWindow(coordinates);
            int x = coordinates[0];
            int y = coordinates[1];
            int bottom = y + v.getHeight();
            int right = x + v.getWidth();
            ret = !(event.getX() > x && event.getX() < right
                    && event.getY() > y && event.getY() < bottom);
        }
        return ret;
    }

    public static void showKeyboard(Context activity, View editText) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

}
