/*
 * Handles the buy or add-to-cart button of SkuPopupWindow. With a complete selection it posts the
 * product id, selected price and stock to the popup's handler and closes the popup; otherwise it
 * only shows a toast asking for properties.
 */
package app.cart.popup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;

class PopupBuyClick implements OnClickListener {

    private final Activity activity;
    final SkuPopupWindow popup;


    PopupBuyClick(SkuPopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (popup.selectionComplete) {
            //点击立即购买/放入购物车后弹窗消失
            ViewAnimUtil.scaleView(v, 0.95f);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("pid", popup.productId);
            bundle.putFloat("price", popup.selectedPrice);
            // selectedStock travels under the key "amount".
            bundle.putInt("amount", popup.selectedStock);
            message.setData(bundle);
            // The message code follows the popup's action: "3" gives 3, "2" gives 2 and any other
            // value 1. The message is sent before dismiss.
            if (popup.action.equals("3")) {
                message.what = 3;
            } else if (popup.action.equals("2")) {
                message.what = 2;
            } else {
                message.what = 1;
            }
            popup.handler.sendMessage(message);
            popup.dismiss();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
        }
    }
}
