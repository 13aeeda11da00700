/*
 * Same flow as the first action button, but for the second one. A row with a non-empty "oid"
 * produces a handler message with what = 2, holding that oid and the position as strings.
 */
package app.goods;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

class OrderActionSecondListener implements View.OnClickListener {
    OrderActionSecondListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final OrderListAdapter adapter;
    private final int position;

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        // A missing or empty "oid" skips both the refresh and the message, leaving only the
        // animation.
        if (adapter.list.get(position).get("oid") != null && !adapter.list.get(position).get("oid").equals("")) {
            String oid = adapter.list.get(position).get("oid").toString();
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("oid", oid);
            data.putString("position", String.valueOf(position));
            msg.setData(data);
            msg.what = 2;
            adapter.notifyDataSetChanged();
            adapter.handler.sendMessage(msg);
        }
    }
}
