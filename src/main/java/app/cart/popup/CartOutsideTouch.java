/*
 * Touch listener on the cart popup's content view that dismisses the popup when a finger lifts
 * above the top edge of popLayout. It returns true, so every touch is consumed whether or not it
 * dismisses.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 点击弹窗以外区域关闭弹窗
 *
 */
class CartOutsideTouch implements OnTouchListener {

    final CartPopup popup;

    CartOutsideTouch(CartPopup popup) {
        this.popup = popup;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int top = popup.popLayout.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (top > y) {
                //弹窗消失
                popup.dismiss();
            }
        }
        return true;
    }
}
