/*
 * Increases one cart line by 1 when its plus button is tapped. The owner's changeCount receives
 * the tapped view, the item's "id", the position, a delta of 1 and the cart's parent layout; a
 * missing or empty id skips the call.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;

import app.shop.misc.ViewAnimUtil;

class CartAddClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartItemHolder holder;
    private final int position;

    CartAddClickListener(ColumnViewShoppingCartList.CartItemHolder cartItemHolder, int i) {
        this.holder = cartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.7f);
        if (!(this.holder.items.get(this.position).get("id") == null || this.holder.items.get(this.position).get("id").equals(""))) {
            // The button is disabled before delegating, so further taps are ignored while the
            // change is pending. changeCount gets this same view.
            v.setClickable(false);
            this.holder.owner.changeCount(v, this.holder.items.get(this.position).get("id").toString(), this.position, 1, (ViewGroup) this.holder.owner.parentLayout);
        }
    }
}
