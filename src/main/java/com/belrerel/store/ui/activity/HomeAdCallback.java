/*
 * Reads an ad reply with code 1000 and non-empty data, and passes its src, adjump and link values
 * to HomeActivity.dispatchAdJump. Failures and replies without a src do nothing.
 */
package com.belrerel.store.ui.activity;

import callback.ResponseCallback;
import app.task.ApiResponse;

class HomeAdCallback implements ResponseCallback {
    final HomeActivity activity;
    private final ApiResponse response;

    HomeAdCallback(HomeActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000 && response.data != null && response.data.size() != 0) {
            String adSource = "";
            int adJump = 0;
            String link = "";

            // Each key is used only when present and not "". Otherwise the defaults of "" and 0
            // stay.
            if (response.data.get("src") != null && !response.data.get("src").equals("")) {
                adSource = response.data.get("src").toString();
            }

            if (response.data.get("adjump") != null && !response.data.get("adjump").equals("")) {
                // adjump is parsed as a float and truncated, so "2.0" and "2.7" both give 2.
                // Non-numeric text throws NumberFormatException.
                adJump = (int) Float.parseFloat(response.data.get("adjump").toString());
            }

            if (response.data.get("link") != null && !response.data.get("link").equals("")) {
                link = response.data.get("link").toString();
            }

            if (adSource != null && !adSource.equals("")) {
                activity.dispatchAdJump(activity, adSource, adJump, link);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
