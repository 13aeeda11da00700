/*
 * Applies the bind result to the same row map that was tapped, so the adapter's next redraw reads
 * the new state without a reload.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.AddressResponse;
import callback.ResponseCallback;
import model.DataMap;

/**
 * 1000 marks the row bound; 1003 means the shop already sold it.
 */
class BindGoodsCallback implements ResponseCallback {
    final ShopkeeperBindingProductActivity activity;
    private final AddressResponse task;
    private final DataMap<String, Object> goods;

    BindGoodsCallback(ShopkeeperBindingProductActivity activity, AddressResponse task, DataMap<String, Object> goods) {
        this.activity = activity;
        this.task = task;
        this.goods = goods;
    }

    @Override
    public void onSuccess() {
        // Both codes end in the same bound state, so an item the shop already sells is not offered
        // for binding again.
        if (task.code == 1000 || task.code == 1003) {
            // BindingAdapter.getView reads this "1" to disable the button and show the bound
            // label. notifyDataSetChanged makes the list redraw right away.
            goods.put("bound", "1");
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, activity.getResources().getString(task.code == 1000 ? R.string.binding_success : R.string.already_bound), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.binding_failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
