/*
 * Closes ShearPicturesActivity once a request completes, taking the same action whether it
 * succeeded or failed.
 */
package com.belrerel.store.ui.activity;

import callback.ResponseCallback;

class ShearPicturesFinishCallback implements ResponseCallback {

    final ShearPicturesActivity activity;

    ShearPicturesFinishCallback(ShearPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.finish();
    }

    @Override
    public void onFailure() {
        activity.finish();
    }

}
