package com.belrerel.store.ui.activity.goods;

import com.belrerel.store.ui.view.StarBar;

/**
 * The description score's stars; the score is read from the bar when the comment is sent, so a change
 * needs nothing more.
 */
class BuyClickListener implements StarBar.OnStarChangeListener {

    final CommentEditActivity activity;

    BuyClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarChange(float mark) {
    }
}
