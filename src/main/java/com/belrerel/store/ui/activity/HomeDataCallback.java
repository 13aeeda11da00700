/*
 * Handles the home content reply. Every outcome first sends message 1 to splashHandler. A 1000
 * reply with results is stored in homeItems, bound into the home layout and shown if allowed. A
 * failure also attaches a NetworkUnworkView to home_layout.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store.common.util.NetworkUnworkView;
import com.belrerel.store.common.util.PreferenceHelper;

import callback.ResponseCallback;
import app.task.HomeResponse;

import com.belrerel.store253.R;

class HomeDataCallback implements ResponseCallback {
    final HomeActivity activity;
    private final HomeResponse response;

    HomeDataCallback(HomeActivity activity, HomeResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // Message 1 is one step of the skip countdown in HomeSplashHandler. It is sent on success
        // and on failure alike.
        activity.splashHandler.sendEmptyMessage(1);
        // Code 1000 alone is not enough: a null or empty results list gets the failure toast too.
        if (response.resultCode == 1000 && response.results != null && response.results.size() != 0) {
            activity.homeItems = response.results;
            if (activity.homeLayoutManager != null) {
                // The saved userGroup, or "" when none is stored, goes to bindHomeItems together
                // with homeListType.
                String userGroup = PreferenceHelper.getInstance().getPreferences().getString("userGroup", "");
                activity.homeLayoutManager.bindHomeItems(activity.containerId, response.results, activity.homeListType,
                        false, userGroup);
            }

            // Content is shown only while the activity is not paused and the ad is not marked
            // displayed. Otherwise it waits for the splash handler or a later call.
            if (activity.isActivityPaused == false && !activity.isAdDisplayed) {
                activity.showHomeContent();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        activity.splashHandler.sendEmptyMessage(1);

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

        // Receives the last loaded homeItems, which stays null until a load succeeds. The overlay is
        // kept so that the next load takes it away.
        activity.networkView = new NetworkUnworkView();
        activity.networkView.attachNetworkView(null, R.id.home_layout, activity.homeItems, 1);
    }
}
