/*
 * Updates the like button after a like request. Code 1000 shows give_the_thumbs2 and sets
 * likeState 0. Any other code, or a failed request, shows give_the_thumbs and sets likeState 1,
 * and the failure path also shows a toast.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.task.AddressResponse;
import callback.ResponseCallback;
import com.belrerel.store253.R;

class NewsLikeCallback implements ResponseCallback {
    final NewsDetailsActivity activity;
private final AddressResponse response;

NewsLikeCallback(NewsDetailsActivity activity, AddressResponse response) {
this.activity = activity;
this.response = response;
}

@Override
public void onSuccess() {
    if(response.code==1000){
        activity.likesButton.setImageResource(R.drawable.
                give_the_thumbs2);
        // These likeState values match the ones NewsDetailsCallback tests when it picks the icon.
        activity.likeState = 0;
    }else{
        activity.likesButton.setImageResource(R.drawable.
                give_the_thumbs);
        activity.likeState = 1;
    }
}
@Override
public void onFailure() {
    Toast.makeText(activity, activity.getResources().getString(
            R.string.failure), Toast.LENGTH_SHORT).show();
    activity.likesButton.setImageResource(R.drawable.
            give_the_thumbs);
    activity.likeState = 1;
}
}
