/*
 * Decreases one cart line by 1 when its minus button is tapped, calling the owner's changeCount
 * with a delta of -1. The count is parsed as a float and truncated to int, so "2.0" passes while
 * "1.5" becomes 1 and is blocked. A null or empty count also lets the request through, but a
 * non-empty id is always required.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;

import app.shop.misc.ViewAnimUtil;

class CartDecreaseClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartItemHolder holder;
    private final int position;

    CartDecreaseClickListener(ColumnViewShoppingCartList.CartItemHolder cartItemHolder, int i) {
        this.holder = cartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.7f);
        // the count is never decreased below 1
        if ((this.holder.items.get(this.position).get("count") == null || this.holder.items.get(this.position).get("count").equals("") || ((int) Float.parseFloat(this.holder.items.get(this.position).get("count").toString())) >= 2)
                && this.holder.items.get(this.position).get("id") != null && !this.holder.items.get(this.position).get("id").equals("")) {
            // Disabled before delegating so extra taps are ignored; the same view is passed to
            // changeCount.
            v.setClickable(false);
            this.holder.owner.changeCount(v, this.holder.items.get(this.position).get("id").toString(), this.position, -1, (ViewGroup) this.holder.owner.parentLayout);
        }
    }
}
