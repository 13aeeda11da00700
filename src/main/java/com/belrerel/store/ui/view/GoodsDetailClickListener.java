/*
 * Opens goods detail from a cart line. It passes the line's "gid" and, when present, its "aid" as
 * the last argument of JumpDispatcher.openGoodsDetail. A missing gid blocks navigation; a missing
 * aid only turns that argument into an empty string. The early-start cards, by contrast, always
 * pass an empty string there.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

class GoodsDetailClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartItemHolder holder;
    private final int position;

    GoodsDetailClickListener(ColumnViewShoppingCartList.CartItemHolder cartItemHolder, int i) {
        this.holder = cartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.9f);
        if (!(this.holder.items.get(this.position).get("gid") == null || this.holder.items.get(this.position).get("gid").equals(""))) {
            String caid = "";
            if (!(this.holder.items.get(this.position).get("aid") == null || this.holder.items.get(this.position).get("aid").equals(""))) {
                caid = this.holder.items.get(this.position).get("aid").toString();
            }
            JumpDispatcher.openGoodsDetail(this.holder.owner.context, this.holder.items.get(this.position).get("gid").toString(), "", caid);
        }
    }
}
