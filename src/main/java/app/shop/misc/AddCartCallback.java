/*
 * Reports an add-to-cart reply: code 1000 raises the stored badge count and toasts success, while
 * any other code, or a request that threw, toasts failure.
 */
package app.shop.misc;

import android.content.Context;
import android.widget.Toast;

import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import app.task.AddressResponse;
import callback.ResponseCallback;

/**
 * The reply to an add to cart: on success the cart badge (kept in the preferences under the phone
 * account) grows by the count added.
 */
class AddCartCallback implements ResponseCallback {

    private final AddressResponse response;
    private final int count;
    private final Context context;

    AddCartCallback(AddressResponse response, int count, Context context) {
        this.response = response;
        this.count = count;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000) {
            // The badge count is keyed by the saved phone account, so each account keeps its own
            // count; for example, 3 in the badge plus 2 added stores 5.
            String account = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
            int badge = PreferenceHelper.getInstance().getPreferences().getInt(account, 0);
            PreferenceHelper.getInstance().getEditor().putInt(account, badge + count).commit();
            Toast.makeText(context, context.getResources().getString(R.string.add_cart_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached when the task's request threw, for example on a network error or an empty or
     * unreadable reply.
     */
    @Override
    public void onFailure() {
        Toast.makeText(context, context.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
