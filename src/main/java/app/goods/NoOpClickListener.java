/*
 * Tap handler that only plays the scale animation on the tapped view, with no navigation or
 * messaging.
 */
package app.goods;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    final OrderListAdapter adapter;

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
    }
}
