/*
 * Opens the payment-method screen for an order row with its "oid", the constructor's sum and a
 * normalised "kmoney" value.
 */
package app.goods;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.ui.activity.PayWayActivity;

class PayClickListener implements View.OnClickListener {
    private final int position;
    private final String sum;

    PayClickListener(OrderListAdapter adapter, int position, String sum) {
        this.adapter = adapter;
        this.position = position;
        this.sum = sum;
    }

    final OrderListAdapter adapter;

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        // Proceeds only with a non-empty "oid" and a sum that parses above 0, so "0" or "-1" stops
        // here. A non-numeric sum throws NumberFormatException.
        if (adapter.list.get(position).get("oid") == null || adapter.list.get(position).get("oid").equals("")
                || !(Float.parseFloat(sum) > 0)) {
            return;
        }
        String oid = adapter.list.get(position).get("oid").toString();

        String kmoney;
        // A missing, empty or non-positive "kmoney" is sent as "0". Otherwise its original string,
        // such as "5.00", is passed unchanged.
        if (adapter.list.get(position).get("kmoney") == null || adapter.list.get(position).get("kmoney").equals("")
                || !(Float.parseFloat(adapter.list.get(position).get("kmoney").toString()) > 0)) {
            kmoney = "0";
        } else {
            kmoney = adapter.list.get(position).get("kmoney").toString();
        }
        Intent intent = new Intent(adapter.context, PayWayActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("sum", sum);
        intent.putExtra("kmoney", kmoney);
        adapter.context.startActivity(intent);
    }
}
