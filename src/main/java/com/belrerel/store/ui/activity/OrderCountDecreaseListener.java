/*
 * Minus button for one checkout goods row. It reads the row's count and lowers it by one only if
 * the count is at least 2, then writes it back as a string. It refreshes the adapter and sends a
 * what=1 message with count, gid and position to the adapter's handler.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

/**
 * Decreases the goods count of one GoodsAdapter row by one.
 */
class OrderCountDecreaseListener implements View.OnClickListener {
    final MyCheckOrderActivity.GoodsAdapter adapter;
    private final int position;

    OrderCountDecreaseListener(MyCheckOrderActivity.GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.7f);
        // A missing, empty or zero count is read as 1, so the button then does nothing. A count
        // like "3.0" parses to 3.
        int currentCount = 1;
        if (adapter.items.get(position).get("count") != null
                && !adapter.items.get(position).get("count").equals("")
                && Float.parseFloat(adapter.items.get(position).get("count").toString()) != 0.0f) {
            currentCount = (int) Float.parseFloat(adapter.items.get(position).get("count").toString());
        }
        if (currentCount >= 2) {
            currentCount--;
            String countStr = String.valueOf(currentCount);
            adapter.items.get(position).put("count", countStr);
            String goodsId = String.valueOf(adapter.items.get(position).get("gid"));
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("count", countStr);
            data.putString("gid", goodsId);
            data.putString("position", String.valueOf(position));
            msg.setData(data);
            msg.what = 1;
            adapter.notifyDataSetChanged();
            // The handler receives every value as a string, position included.
            adapter.handler.sendMessage(msg);
        }
    }
}
