package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;
import model.DataMap;

/**
 * Opens goods detail for the tapped cart item. The press animation plays even when there is no
 * gid.
 */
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
        if (!(((DataMap) this.holder.items.get(this.position)).get("gid") == null || ((DataMap) this.holder.items.get(this.position)).get("gid").equals(""))) {
            String caid = "";
            // aid is optional and is passed as "" when missing or empty. The third argument is
            // always "".
            if (!(((DataMap) this.holder.items.get(this.position)).get("aid") == null || ((DataMap) this.holder.items.get(this.position)).get("aid").equals(""))) {
                caid = ((DataMap) this.holder.items.get(this.position)).get("aid").toString();
            }
            JumpDispatcher.openGoodsDetail(this.holder.owner.context, ((DataMap) this.holder.items.get(this.position)).get("gid").toString(), "", caid);
        }
    }
}
