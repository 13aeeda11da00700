/*
 * Toggles selection of a single cart line through the owner's toggleSelection, with false as the
 * group argument. The current flag for this position is read from UserSession.selectedFlags and
 * flipped: "1" becomes "2", and any other value becomes "1". Nothing happens while selectedFlags
 * is null or empty.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import session.UserSession;

class CartItemToggleListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartItemHolder holder;
    private final int position;

    CartItemToggleListener(ColumnViewShoppingCartList.CartItemHolder cartItemHolder, int i) {
        this.holder = cartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.selectedFlags != null && UserSession.selectedFlags.size() != 0) {
            String cgoodsId = "";
            if (!(this.holder.items.get(this.position).get("id") == null || this.holder.items.get(this.position).get("id").equals(""))) {
                cgoodsId = this.holder.items.get(this.position).get("id").toString();
            }
            // selectedFlags must hold an entry for this position, because its value is
            // dereferenced without a null check.
            String cflag = UserSession.selectedFlags.get(String.valueOf(this.position)).equals("1") ? "2" : "1";
            // The id is sent with a trailing comma, in the same comma-ended format the group
            // toggle builds.
            this.holder.owner.toggleSelection((ImageView) v, new StringBuilder(String.valueOf(cgoodsId)).append(",").toString(), this.position, (ViewGroup) this.holder.owner.parentLayout, cflag, false);
        }
    }
}
