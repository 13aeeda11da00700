/*
 * Handles a tap on one order-list row by opening the classified goods list for the row's "sid"
 * value.
 */
package app.goods;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.ui.activity.ClassifyGoodsListActivity;

class CategoryClickListener implements View.OnClickListener {
    private final int position;

    CategoryClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final OrderListAdapter adapter;

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.9f);
        // A missing or empty "sid" does nothing beyond the scale animation. Otherwise the value is
        // forwarded under the key "cid", with "from" set to "2".
        if (adapter.list.get(position).get("sid") != null && !adapter.list.get(position).get("sid").equals("")) {
            String sid = adapter.list.get(position).get("sid").toString();
            Intent intent = new Intent(adapter.context, ClassifyGoodsListActivity.class);
            intent.putExtra("cid", sid);
            intent.putExtra("from", "2");
            adapter.context.startActivity(intent);
        }
    }
}
