/*
 * Handles the server's reply to a cart count change. It makes the tapped button clickable again on
 * every outcome. Only on code 1000 does it add delta to the row's count in the owner's adapter,
 * redraw the list and send message 0 to the owner's handler; other codes and failures only show a
 * toast.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.AddressResponse;
import callback.ResponseCallback;

/**
 * Applies a count change the server confirmed to the row, makes the +/- button clickable again and
 * asks the page to reprice. Code 1005: not that many in stock.
 */
class CartCountChangeCallback implements ResponseCallback {
    final ColumnViewShoppingCartList owner;
    private final AddressResponse response;
    private final View button;
    private final int position;
    private final int delta;

    CartCountChangeCallback(ColumnViewShoppingCartList owner, AddressResponse response, View button, int position, int delta) {
        this.owner = owner;
        this.response = response;
        this.button = button;
        this.position = position;
        this.delta = delta;
    }

    @Override
    public void onSuccess() {
        // Re-enabled first, so the button works again whatever the reply.
        button.setClickable(true);
        if (response.code == 1000) {
            // count may arrive as a float string; for example "2.0" with delta -1 is truncated to
            // 2, then stored as "1".
            int count = (int) Float.parseFloat(owner.adapter.items.get(position).get("count").toString()) + delta;
            owner.adapter.items.get(position).put("count", String.valueOf(count));
            owner.adapter.notifyDataSetChanged();
            owner.handler.sendEmptyMessage(0);
        } else if (response.code == 1005) {
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.inventory), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        button.setClickable(true);
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
    }
}
