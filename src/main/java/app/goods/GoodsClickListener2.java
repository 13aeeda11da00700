/*
 * Handles a tap on one goods cell. It plays a slight shrink animation on the tapped view, then
 * opens the goods detail screen for the entry's gid, and does nothing more when gid is null or
 * empty.
 */
package app.goods;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

class GoodsClickListener2 implements View.OnClickListener {
    final GoodsGridAdapter adapter;
    private final int position;

    /**
     * position is the index into goodsList, so in two-column mode bindItem passes row*2 plus the
     * column.
     */
    GoodsClickListener2(GoodsGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ViewAnimUtil.scaleView(view, 0.98f);
        if (adapter.goodsList.get(position).get("gid") != null && !adapter.goodsList.get(position).get("gid").equals("")) {
            String uid = adapter.goodsList.get(position).get("gid").toString();
            JumpDispatcher.openGoodsDetail(adapter.context, uid, "", "");
        }
    }
}
