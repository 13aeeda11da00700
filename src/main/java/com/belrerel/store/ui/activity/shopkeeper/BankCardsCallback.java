/*
 * Fills the card list of the bind-card screen. When the cards request succeeds, it stores the
 * task's results on the activity and attaches a new CardAdapter that reads them.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import app.task.PublicListTask;
import callback.ResponseCallback;

class BankCardsCallback implements ResponseCallback {
    final ShopkeeperTieOnCardActivity activity;
    private final PublicListTask task;

    BankCardsCallback(ShopkeeperTieOnCardActivity activity, PublicListTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Any code but 1000 means no card is bound yet.
        activity.cards = task.resultCode == 1000 ? task.results : null;
        // CardAdapter reads activity.cards directly, so a null list from a non-1000 reply shows as
        // zero rows.
        activity.listView.setAdapter(activity.new CardAdapter(activity));
    }

    @Override
    public void onFailure() {
    }
}
