/*
 * Toggles selection of a whole group of cart lines when the group's checkbox is tapped. Here
 * position is a group key in UserSession.groupFlags, whose inner map links item positions, as
 * strings, to flags. The listener picks one new flag for the group and collects the ids of the
 * items whose flag differs from it. It passes that comma-ended id list to the owner's
 * toggleSelection, with true as the last argument to mark a group change. A missing or empty group
 * does nothing.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import session.UserSession;

import java.util.Map;

class CartBatchToggleListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartItemHolder holder;
    private final int position;

    CartBatchToggleListener(ColumnViewShoppingCartList.CartItemHolder cartItemHolder, int i) {
        this.holder = cartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        StringBuilder keys = new StringBuilder();
        String cflag = "2";
        if (UserSession.groupFlags != null && UserSession.groupFlags.size() != 0 && UserSession.groupFlags.containsKey(String.valueOf(this.position))) {
            Map<String, String> citemFlags = UserSession.groupFlags.get(String.valueOf(this.position));
            if (citemFlags != null && citemFlags.size() != 0) {
                // select the whole group unless every item in it is already selected
                if (!citemFlags.containsValue("1")) {
                    cflag = "1";
                } else if (!citemFlags.containsValue("2")) {
                    cflag = "2";
                } else if (citemFlags.containsValue("2")) {
                    cflag = "1";
                }
                // Example: flags {0:"1", 1:"2", 2:"1"} hold both values, so cflag is "1" and only
                // position 1's id is appended, giving "id1,". If every flag is "1", cflag is "2"
                // and every id is appended.
                for (Map.Entry<String, String> entrys : citemFlags.entrySet()) {
                    // Keys must parse as integers and index into holder.items; a non-numeric key
                    // throws NumberFormatException.
                    int cposition2 = Integer.parseInt(entrys.getKey());
                    String cflag2 = entrys.getValue();
                    // Items with a null or empty id are left out of keys but still belong to the
                    // group.
                    if (this.holder.items.get(cposition2).get("id") != null && !this.holder.items.get(cposition2).get("id").equals("")) {
                        String cgoodsId = this.holder.items.get(cposition2).get("id").toString();
                        if (!cflag.equals("1")) {
                            if (cflag2.equals("1")) {
                                keys.append(new StringBuilder(String.valueOf(cgoodsId)).append(",").toString());
                            }
                            continue;
                        }
                        if (!cflag2.equals("1")) {
                            keys.append(new StringBuilder(String.valueOf(cgoodsId)).append(",").toString());
                        }
                    }
                }
                this.holder.owner.toggleSelection((ImageView) v, keys.toString(), this.position, (ViewGroup) this.holder.owner.parentLayout, cflag, true);
                return;
            }
        }
    }
}
