package app.cart.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;

class CartCheckoutClick implements OnClickListener {

    final CartPopup popup;
    private final Context context;

    CartCheckoutClick(CartPopup popup, Context context) {
        this.popup = popup;
        this.context = context;
    }

    /**
     * In mode "2", while the total is below freeShippingThreshold, the button only closes the
     * popup. Otherwise, without a token it opens login. With a non-empty cart and a positive
     * total it opens checkout with from="4" and an empty gid. A zero total shows a toast, and an
     * empty cart does nothing.
     */
    @Override
    public void onClick(View view) {
        if (popup.mode.equals("2") && Double.valueOf(popup.freeShippingThreshold - popup.totalPrice) > 0) {
            popup.dismiss();
        } else {
            //点击结算后事件
            ViewAnimUtil.scaleView(view, 0.9f);
            if (UserSession.userInfo != null && !UserSession.userInfo.equals("") && UserSession.userInfo.get("token") != null && !UserSession.userInfo.get("token").equals("")) {
                if (UserSession.cartItems != null && UserSession.cartItems.size() > 0) {
                    if (popup.totalPrice <= 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(context, MyCheckOrderActivity.class);
                        intent.putExtra("from", "4");
                        intent.putExtra("gid", "");
                        context.startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }
    }
}
