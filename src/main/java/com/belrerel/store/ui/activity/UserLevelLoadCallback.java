/*
 * Handles the level list response for UserLevelActivity: it clears dataLoaded on both outcomes,
 * logs the raw body, and on code 1000 fills the level layout once.
 */
package com.belrerel.store.ui.activity;

import android.util.Log;
import android.view.View;

import app.task.PublicListTask;
import callback.ResponseCallback;

class UserLevelLoadCallback implements ResponseCallback {

    private final PublicListTask response;
    final UserLevelActivity activity;

    UserLevelLoadCallback(UserLevelActivity activity, PublicListTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        activity.dataLoaded = false;
        Log.i("resultString", "----" + this.response.responseBody);

        if (this.response.resultCode == 1000) {
            // Rows are filled only while levelList is null or empty, so a second successful load
            // does not add duplicate rows.
            if (this.response.results != null && this.response.results.size() != 0 &&
                    (activity.levelList == null || activity.levelList.size() == 0)) {
                activity.levelList = this.response.results;
                activity.fillLevelList(activity, activity.levelList, activity.levelListLayout);
            }
        } else if (this.response.resultCode == 1001) {
            activity.levelListLayout.setVisibility(View.GONE);
            activity.levelNameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure() {
        activity.dataLoaded = false;
    }
}
