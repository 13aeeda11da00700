/*
 * Confirm handler for SkuPopupWindow. With a complete selection it animates the popup's cancel
 * button, sends what = 1 carrying only the product id, and dismisses; otherwise it shows the
 * select-properties toast and leaves the popup open.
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

/**
 * 弹出规格弹窗点击确定事件
 *
 */
class PopupConfirmClick implements OnClickListener {

    private final Activity activity;
    final SkuPopupWindow popup;


    PopupConfirmClick(SkuPopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (popup.selectionComplete) {
            ViewAnimUtil.scaleView(popup.cancelButton, 0.75f);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("pid", popup.productId);
            message.setData(bundle);
            // Unlike PopupBuyClick, the code is always 1 whatever the action, and no price or
            // amount is added.
            message.what = 1;
            popup.handler.sendMessage(message);
            popup.dismiss();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
        }
    }
}
