/*
 * Removes one line from the cart when its delete button is tapped. The owner's removeItem receives
 * the item's id, its position and the cart's parent layout. Unlike the add and decrease buttons,
 * the call is made even when the id is null or empty; in that case an empty string is passed as
 * the id.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;

import app.shop.misc.ViewAnimUtil;

class CartRemoveClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartItemHolder holder;
    private final int position;

    CartRemoveClickListener(ColumnViewShoppingCartList.CartItemHolder cartItemHolder, int i) {
        this.holder = cartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.7f);
        String cgoodsId = "";
        if (!(this.holder.items.get(this.position).get("id") == null || this.holder.items.get(this.position).get("id").equals(""))) {
            cgoodsId = this.holder.items.get(this.position).get("id").toString();
        }
        this.holder.owner.removeItem(cgoodsId, this.position, (ViewGroup) this.holder.owner.parentLayout);
    }
}
