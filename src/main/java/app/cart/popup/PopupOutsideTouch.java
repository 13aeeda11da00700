/*
 * Touch listener on SkuPopupWindow's content view. A release above pop_layout closes the popup
 * only when the selection is complete, first sending what = 1 with the product id; with an
 * incomplete selection it shows a toast and the popup stays open.
 */
package app.cart.popup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import com.belrerel.store253.R;

class PopupOutsideTouch implements OnTouchListener {

    private final Activity activity;
    final SkuPopupWindow popup;

    PopupOutsideTouch(SkuPopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // pop_layout is looked up on every touch event; its top is relative to its parent and is
        // compared with the event's y in the touched view's coordinates.
        int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (top > y) {
                //点击空白区域时，判断是否选全商品规格
                if (popup.selectionComplete) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", popup.productId);
                    message.setData(bundle);
                    message.what = 1;
                    popup.handler.sendMessage(message);
                    popup.dismiss();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Every touch is consumed, including touches inside the layout and actions other than
        // release.
        return true;
    }
}
