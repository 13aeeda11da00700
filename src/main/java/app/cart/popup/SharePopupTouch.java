/*
 * Closes the share popup when a touch is released above the top of share_lay, which is looked up
 * on each event. It returns true, so every touch on the content view is consumed.
 */
package app.cart.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.belrerel.store253.R;

/**
 * 点击弹窗以外区域关闭弹窗
 *
 */
class SharePopupTouch implements OnTouchListener {

    final SharePopup sharePopup;

    SharePopupTouch(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int top = sharePopup.contentView.findViewById(R.id.share_lay).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (top > y) {
                sharePopup.dismiss();
            }
        }
        return true;
    }
}
