/*
 * Opens the goods detail page for an early-start item when its card is tapped. It passes the
 * item's "gid" to JumpDispatcher.openGoodsDetail, with both remaining arguments empty. The 0.98
 * scale animation plays on every tap, but navigation needs a non-empty gid.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

class EarlyStartGoodsClickListener implements View.OnClickListener {
    final ColumnViewEarlyStart.EarlyStartItemHolder holder;
    private final int position;

    EarlyStartGoodsClickListener(ColumnViewEarlyStart.EarlyStartItemHolder earlyStartItemHolder, int i) {
        this.holder = earlyStartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.98f);
        if (!(this.holder.items.get(this.position).get("gid") == null || this.holder.items.get(this.position).get("gid").equals(""))) {
            JumpDispatcher.openGoodsDetail(this.holder.owner.context, this.holder.items.get(this.position).get("gid").toString(), "", "");
        }
    }
}
