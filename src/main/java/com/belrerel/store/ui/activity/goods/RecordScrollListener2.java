package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;
import model.DataMap;

/**
 * The comment button of a row: opens the comment screen for that goods item, as a first comment
 * (evaluate 0) or a follow-up one (evaluate 1).
 */
class RecordScrollListener2 implements View.OnClickListener {

    final CommentWaitListActivity.CommentListAdapter adapter;
    private final int position;

    RecordScrollListener2(CommentWaitListActivity.CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.9f);
        DataMap<String, Object> row = adapter.dataList.get(position);
        Intent intent = new Intent(v.getContext(), CommentEditActivity.class);
        intent.putExtra("comment_type", row.text("evaluate"));
        intent.putExtra("id", row.text("id"));
        intent.putExtra("gid", row.text("gid"));
        intent.putExtra("pic", row.text("img"));
        intent.putExtra("gname", row.text("gname"));
        v.getContext().startActivity(intent);
    }
}
