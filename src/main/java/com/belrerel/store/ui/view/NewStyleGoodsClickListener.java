/*
 * Opens goods detail for one entry of the new-style column, using a list given at construction.
 * Each element is cast to DataMap to read its "gid". The tap always animates, but
 * JumpDispatcher.openGoodsDetail is called only for a non-empty gid, with its other two arguments
 * empty.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;
import model.DataMap;

import java.util.ArrayList;

class NewStyleGoodsClickListener implements View.OnClickListener {
    final ColumnViewEarlyStartNewStyle view;
    private final ArrayList goodsList;
    private final int position;

    NewStyleGoodsClickListener(ColumnViewEarlyStartNewStyle columnViewEarlyStartNewStyle, ArrayList arrayList, int i) {
        this.view = columnViewEarlyStartNewStyle;
        this.goodsList = arrayList;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.95f);
        if (!(((DataMap) this.goodsList.get(this.position)).get("gid") == null || ((DataMap) this.goodsList.get(this.position)).get("gid").equals(""))) {
            JumpDispatcher.openGoodsDetail(this.view.context, ((DataMap) this.goodsList.get(this.position)).get("gid").toString(), "", "");
        }
    }
}
