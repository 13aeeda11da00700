/*
 * Row click handler for the snap-up list: it opens the goods detail for the row's gid, tagging the
 * source as "StartSnapUp".
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

class SnapUpDetailClickListener implements android.view.View.OnClickListener {

    private final int position;
    final StartSnapUpListActivity.GoodsAdapter adapter;

    SnapUpDetailClickListener(StartSnapUpListActivity.GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.95f);
        // The position is fixed when the listener is built and goodsList is read at click time;
        // the row's gid must be present, since toString is called on it.
        JumpDispatcher.openGoodsDetail(adapter.context,
                adapter.goodsList.get(this.position).get("gid").toString(),
                "StartSnapUp", "");
    }
}
