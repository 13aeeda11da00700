/*
 * Fills the withdrawal record list with a new WithdrawalRecordAdapter over the reply's results,
 * passing null when the code is not 1000.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import app.goods.WithdrawalRecordAdapter;
import app.task.PublicListTask;
import callback.ResponseCallback;

class WithdrawRecordsCallback implements ResponseCallback {
    final ShopkeeperWithdrawalsActivity activity;
    private final PublicListTask task;

    WithdrawRecordsCallback(ShopkeeperWithdrawalsActivity activity, PublicListTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Any code but 1000 means there are no withdrawals yet.
        activity.listView.setAdapter(new WithdrawalRecordAdapter(activity, task.resultCode == 1000 ? task.results : null));
    }

    /**
     * A failed request leaves the list as it was.
     */
    @Override
    public void onFailure() {
    }
}
