/*
 * Handles row taps on the new-style column's list. It reads the "gid" of the tapped row from the
 * view's own goodsList field at click time, not from a list held since construction. Unlike the
 * button listeners, the scale animation plays only when the gid is present, followed by the goods
 * detail jump.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

class NewStyleItemClickListener implements AdapterView.OnItemClickListener {
    final ColumnViewEarlyStartNewStyle view;
    private final Context context;

    NewStyleItemClickListener(ColumnViewEarlyStartNewStyle columnViewEarlyStartNewStyle, Context context) {
        this.view = columnViewEarlyStartNewStyle;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int p, long id) {
        if (!(this.view.goodsList.get(p).get("gid") == null || this.view.goodsList.get(p).get("gid").equals(""))) {
            ViewAnimUtil.scaleView(v, 0.95f);
            JumpDispatcher.openGoodsDetail(this.context, this.view.goodsList.get(p).get("gid").toString(), "", "");
        }
    }
}
