/*
 * Back button handler on UserLevelActivity: it plays a 0.85 scale on the activity's backButton,
 * whichever view was clicked, then finishes the activity.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

class UserLevelBackClickListener implements android.view.View.OnClickListener {

    final UserLevelActivity activity;

    UserLevelBackClickListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(activity.backButton, 0.85f);
        activity.finish();
    }
}
