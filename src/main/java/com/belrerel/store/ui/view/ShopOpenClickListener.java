/*
 * Opens a seller's home page from a cart line, using the line's "suid" as the seller user id. A
 * tap does nothing when suid is null or empty, or when it equals AppFormats.userId; in those cases
 * the animation is skipped as well.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import config.AppFormats;
import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.ui.activity.HomeToHomeActivity;

class ShopOpenClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartItemHolder holder;
    private final int position;

    ShopOpenClickListener(ColumnViewShoppingCartList.CartItemHolder cartItemHolder, int i) {
        this.holder = cartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (!(this.holder.items.get(this.position).get("suid") == null || this.holder.items.get(this.position).get("suid").equals(""))) {
            String csellerUserId = this.holder.items.get(this.position).get("suid").toString();
            // String.valueOf makes this a text comparison, so "7" and "07" count as different ids.
            if (!String.valueOf(AppFormats.userId).equals(csellerUserId)) {
                ViewAnimUtil.scaleView(v, 0.98f);
                HomeToHomeActivity.start(this.holder.owner.context, csellerUserId);
            }
        }
    }
}
