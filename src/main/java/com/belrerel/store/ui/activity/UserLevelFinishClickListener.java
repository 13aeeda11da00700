/*
 * Click handler that closes UserLevelActivity at once, with no animation and no result.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

class UserLevelFinishClickListener implements android.view.View.OnClickListener {

    final UserLevelActivity activity;

    UserLevelFinishClickListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
