package app.shop.misc;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import app.cart.popup.CouponPopupWindow;
import model.DataMap;

/**
 * Shows the coupon sheet from the bottom of the screen: mode "1" lists the given coupons of the
 * checkout, the other modes fetch the coupons of the given promotion or group.
 */
public class ActionSheetHelper {

    public static void show(Context context, View anchor, String mode, String id, Handler handler,
                            ArrayList<DataMap<String, Object>> items) {
        CouponPopupWindow sheet = new CouponPopupWindow(context, mode, id, handler, items);
        sheet.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
