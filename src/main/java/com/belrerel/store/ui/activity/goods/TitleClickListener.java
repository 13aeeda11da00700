package com.belrerel.store.ui.activity.goods;

import com.belrerel.store.ui.view.StarBar;

/**
 * The delivery score's stars; the score is read from the bar when the comment is sent, so a change
 * needs nothing more.
 */
class TitleClickListener implements StarBar.OnStarChangeListener {

    final CommentEditActivity activity;

    TitleClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarChange(float mark) {
    }
}
