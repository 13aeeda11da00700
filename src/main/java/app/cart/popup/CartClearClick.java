/*
 * Handles the cart popup's trash area by animating the view with scaleView(0.70) and posting what
 * = 1 to the popup's handler. The popup itself changes nothing here.
 */
package app.cart.popup;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import app.shop.misc.ViewAnimUtil;

/**
 * 清空购物车,点击垃圾桶
 *
 */
class CartClearClick implements OnClickListener {

    final CartPopup popup;

    CartClearClick(CartPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        ViewAnimUtil.scaleView(view, 0.70f);
        Message message = new Message();
        message.what = 1;
        popup.handler.sendMessage(message);
    }
}
