/*
 * Sends the adapter's handler a message with what = 1 for a tap on a row's first action button,
 * carrying the row's "oid" and position as strings.
 */
package app.goods;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

class OrderActionFirstListener implements View.OnClickListener {
    private final int position;

    OrderActionFirstListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final OrderListAdapter adapter;

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        if (adapter.list.get(position).get("oid") == null || adapter.list.get(position).get("oid").equals("")) {
            return;
        }
        String oid = adapter.list.get(position).get("oid").toString();
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("oid", oid);
        data.putString("position", String.valueOf(position));
        msg.setData(data);
        msg.what = 1;
        // A refresh is requested before queuing, and the handler processes the message later on
        // its looper, not within this call.
        adapter.notifyDataSetChanged();
        adapter.handler.sendMessage(msg);
    }
}
