/*
 * Shows brief Android toasts: showMessage displays any text for the short duration, and
 * showSuccess passes it the app's success string resource.
 */
package app.cart.popup;

import android.content.Context;
import android.widget.Toast;

import com.belrerel.store253.R;

/**
 * Short messages to the user.
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccess(Context context) {
        showMessage(context, context.getResources().getString(R.string.success));
    }
}
