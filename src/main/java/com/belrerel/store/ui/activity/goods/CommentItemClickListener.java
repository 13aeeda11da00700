/*
 * Handles a tap on a row of the waiting-for-comment list: the row briefly scales to 98% and, when
 * its data carries a goods id, that goods item's detail page opens.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

/**
 * A row of the goods waiting for a comment opens the goods' detail.
 */
class CommentItemClickListener implements View.OnClickListener {

    final CommentWaitListActivity.CommentListAdapter adapter;
    private final int position;

    CommentItemClickListener(CommentWaitListActivity.CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.98f);
        Object gid = adapter.dataList.get(position).get("gid");
        // A missing or empty gid opens nothing, so only the tap animation shows.
        if (gid != null && !gid.equals("")) {
            JumpDispatcher.openGoodsDetail(v.getContext(), gid.toString(), "", "");
        }
    }
}
