/*
 * Plus button for one checkout goods row. It raises the row's count by one within maxCount and
 * stores it as a string. It then refreshes the adapter and sends a what=1 message with count, gid
 * and position to the adapter's handler. At the limit it shows a purchase-limit toast instead.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;

/**
 * Increases the goods count of one GoodsAdapter row by one, up to the purchase limit.
 */
class OrderCountIncreaseListener implements View.OnClickListener {
    final MyCheckOrderActivity.GoodsAdapter adapter;
    private final int position;
    /**
     * A negative maxCount means there is no limit.
     */
    private final int maxCount;

    OrderCountIncreaseListener(MyCheckOrderActivity.GoodsAdapter adapter, int position, int maxCount) {
        this.adapter = adapter;
        this.position = position;
        this.maxCount = maxCount;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.7f);
        // A missing, empty or zero count is read as 1, so the first press gives 2.
        int currentCount = 1;
        if (adapter.items.get(position).get("count") != null
                && !adapter.items.get(position).get("count").equals("")
                && Float.parseFloat(adapter.items.get(position).get("count").toString()) != 0.0f) {
            currentCount = (int) Float.parseFloat(adapter.items.get(position).get("count").toString());
        }
        // With maxCount 5, a count of 4 becomes 5 and a count of 5 shows the toast.
        if (maxCount < 0 || currentCount < maxCount) {
            currentCount++;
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
            adapter.handler.sendMessage(msg);
        } else {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.commodity_purchase), Toast.LENGTH_SHORT).show();
        }
    }
}
