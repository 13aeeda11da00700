/*
 * Opens the order detail screen for a tapped row, forwarding the row's "oid" and the adapter's
 * current "from" value.
 */
package app.goods;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.ui.activity.MyOrderDetailActivity;

class OrderDetailClickListener implements View.OnClickListener {
    OrderDetailClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private final int position;
    final OrderListAdapter adapter;

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.98f);
        // Rows without a non-empty "oid" are ignored. "from" is read from the adapter at click
        // time, so a later change to it affects the next tap.
        if (adapter.list.get(position).get("oid") != null && !adapter.list.get(position).get("oid").equals("")) {
            String oid = adapter.list.get(position).get("oid").toString();
            Intent intent = new Intent(adapter.context, MyOrderDetailActivity.class);
            intent.putExtra("oid", oid);
            intent.putExtra("from", adapter.from);
            adapter.context.startActivity(intent);
        }
    }
}
