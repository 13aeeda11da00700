/*
 * Closes the cart popup when the bottom layout is clicked; CartPopup.initViews attaches it to that
 * layout.
 */
package app.cart.popup;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击界面空白区域dismiss弹窗
 *
 */
class CartDismissClick implements OnClickListener {

    final CartPopup popup;

    CartDismissClick(CartPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
