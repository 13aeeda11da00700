/*
 * Fills the bindable goods list. It stores the task's results on the activity, builds a new
 * BindingAdapter over them and shows or hides the no-data panel by that adapter's count.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.PublicListTask;
import callback.ResponseCallback;

class BindingGoodsCallback implements ResponseCallback {
    final ShopkeeperBindingProductActivity activity;
    private final PublicListTask task;

    BindingGoodsCallback(ShopkeeperBindingProductActivity activity, PublicListTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        activity.goodsList = task.resultCode == 1000 ? task.results : null;
        activity.adapter = activity.new BindingAdapter(activity);
        activity.listView.setAdapter(activity.adapter);
        // A non-1000 code sets goodsList to null, so getCount returns 0 and the panel shows. An
        // empty result list ends the same way.
        activity.noDataLayout.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
