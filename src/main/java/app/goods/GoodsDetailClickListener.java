/*
 * Opens goods detail for the first goods entry of an order when its goods area is tapped.
 */
package app.goods;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;
import model.DataMap;

import java.util.ArrayList;

class GoodsDetailClickListener implements View.OnClickListener {
    GoodsDetailClickListener(OrderListAdapter adapter, ArrayList goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    private final ArrayList goods;
    final OrderListAdapter adapter;

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        // Only the first element's "gid" is used. A null or empty list, or a missing or empty gid,
        // ends the tap after the animation.
        if (goods == null || goods.size() == 0 || ((DataMap) goods.get(0)).get("gid") == null
                || ((String)((DataMap) goods.get(0)).get("gid")).equals("")) {
            return;
        }
        String gid = ((String)((DataMap) goods.get(0)).get("gid")).toString();
        JumpDispatcher.openGoodsDetail(adapter.context, gid, "", "");
    }
}
