/*
 * Handles a tap on a coupon adapter item by sending its "uqid" and "gid" to the popup's handler.
 * Each value becomes "" when missing or empty, then both go into message 1 under "uqid" and
 * "uqid_gid", and the popup is dismissed.
 */
package app.cart.popup;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

class UniqueIdClickListener implements View.OnClickListener {

    final CouponPopupWindow.CouponAdapter viewHolder;
    private final int position;

    UniqueIdClickListener(CouponPopupWindow.CouponAdapter viewHolder, int position) {
        this.viewHolder = viewHolder;
        this.position   = position;
    }

    @Override
    public void onClick(View view) {

        ViewAnimUtil.scaleView(view, 0.9f);

        String uqid = "";
        if (viewHolder.items.get(position).get("uqid") != null && !viewHolder.items.get(position).get("uqid").equals("")) {

            uqid = viewHolder.items.get(position).get("uqid").toString();

        }

        String uqid_gid = "";
        if (viewHolder.items.get(position).get("gid") != null && !viewHolder.items.get(position).get("gid").equals("")) {

            uqid_gid = viewHolder.items.get(position).get("gid").toString();

        }

        // With no handler the tap only animates: nothing is sent and the popup stays open.
        if (viewHolder.popup.handler != null) {

            Message message = new Message();

            Bundle bundle = new Bundle();
            bundle.putString("uqid", uqid);
            bundle.putString("uqid_gid", uqid_gid);

            message.setData(bundle);
            message.what = 1;
            viewHolder.popup.handler.sendMessage(message);

            viewHolder.popup.dismiss();

        }

    }

}
