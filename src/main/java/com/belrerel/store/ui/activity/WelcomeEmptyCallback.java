/*
 * No-op callback that WelcomeUpdateCheckThread passes to GpsLocator.startLocating, so the locating
 * result is ignored either way.
 */
package com.belrerel.store.ui.activity;

import callback.ResponseCallback;

class WelcomeEmptyCallback implements ResponseCallback {

    final WelcomeUpdateCheckThread task;

    WelcomeEmptyCallback(WelcomeUpdateCheckThread task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
