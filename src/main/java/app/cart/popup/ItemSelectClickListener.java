/*
 * Handles a tap on a coupon list item: after a 0.9 scale animation it reads the item's "qid",
 * using "" when absent or empty, and passes it with the index fixed at construction to the popup's
 * onLoginResult.
 */
package app.cart.popup;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

class ItemSelectClickListener implements View.OnClickListener {

    final CouponPopupWindow.CouponAdapter viewHolder;
    private final int position;
    private final int index;

    ItemSelectClickListener(CouponPopupWindow.CouponAdapter viewHolder, int position, int index) {
        this.viewHolder = viewHolder;
        this.position   = position;
        this.index      = index;
    }

    @Override
    public void onClick(View view) {

        ViewAnimUtil.scaleView(view, 0.9f);

        String qid = "";
        if (viewHolder.items.get(position).get("qid") != null && !viewHolder.items.get(position).get("qid").equals("")) {

            qid = viewHolder.items.get(position).get("qid").toString();

        }
        viewHolder.popup.onLoginResult(index, qid);

    }

}
