/*
 * Updates the like icon and likeState after a like request on the picture detail screen. Code 1000
 * passes true to updateLikeIcon and sets likeState 0, matching the load path where zan 0 gives
 * true. Any other code, or a failed request, passes false and sets likeState 1.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store253.R;
import app.task.AddressResponse;
import callback.ResponseCallback;

class ZanToggleCallback implements ResponseCallback {

  private final AddressResponse response;
  final NewsDetailsPicListActivity activity;

  ZanToggleCallback(NewsDetailsPicListActivity activity, AddressResponse data) {
    this.activity = activity;
    this.response = data;
  }

  @Override
  public void onSuccess() {
    if (response.code == 1000) {
      activity.updateLikeIcon(true);
      activity.likeState = 0;
    } else {
      activity.updateLikeIcon(false);
      activity.likeState = 1;
    }
  }

  @Override
  public void onFailure() {
    Toast.makeText(activity,
            activity.getResources().getString(R.string.failure),
            Toast.LENGTH_SHORT).show();
    activity.updateLikeIcon(false);
    activity.likeState = 1;
  }
}
