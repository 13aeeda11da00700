/*
 * Turns the goods reply for the chosen shop into a ManagementListAdapter on the activity's list
 * and sets the no-data panel to match.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.goods.ManagementListAdapter;
import app.task.PublicListTask;
import callback.ResponseCallback;

/**
 * Shows the chosen shop's goods, or the no-data panel when it has none.
 */
class ShopkeeperGoodsLoadCallback implements ResponseCallback {
    final ShopkeeperGoodsListActivity activity;
    private final PublicListTask task;

    ShopkeeperGoodsLoadCallback(ShopkeeperGoodsListActivity activity, PublicListTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Goods count as present only with code 1000 and at least one result. For example, code
        // 1000 with zero results passes null to the adapter and shows the panel.
        boolean any = task.resultCode == 1000 && task.results != null && task.results.size() != 0;
        activity.listView.setAdapter(new ManagementListAdapter(activity, any ? task.results : null));
        activity.noDataLayout.setVisibility(any ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
