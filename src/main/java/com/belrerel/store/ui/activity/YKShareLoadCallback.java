/*
 * Fills YKShareActivity's share panel from an ApiResponse. Code 1000 with non-empty data shows the
 * share button and layout and stores the image, text, description and link in activity fields; any
 * other code, empty data or a failed call hides them and shows noPermissionsText.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.task.ApiResponse;
import image.ImageLoader;
import callback.ResponseCallback;
import com.belrerel.store253.R;

class YKShareLoadCallback implements ResponseCallback {

    private final ApiResponse response;
    final YKShareActivity activity;

    YKShareLoadCallback(YKShareActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (this.response.code == 1000) {
            if (this.response.data != null && this.response.data.size() != 0) {
                activity.shareToPyBtn.setVisibility(View.VISIBLE);
                activity.shareLayout.setVisibility(View.VISIBLE);
                activity.noPermissionsText.setVisibility(View.GONE);

                // shareData, shareTitle, shareDesc and shareUrl keep the response map and the
                // values taken from it on the activity.
                activity.shareData = this.response.data;

                // With no share_img, displayImage still receives an empty string; shareTitle is
                // set to the same image string only when share_img exists.
                String shareImg = "";
                if (activity.shareData.get("share_img") != null) {
                    shareImg = activity.shareData.get("share_img").toString();
                    activity.shareTitle = shareImg;
                }
                ImageLoader.displayImage(shareImg, activity.shareYkPic, ImageView.ScaleType.FIT_CENTER);

                if (activity.shareData.get("info") != null) {
                    activity.shareTxtView.setText(activity.shareData.get("info").toString());
                }

                // shareDesc is always app_name followed by big_gift_for_you and is not taken from
                // the response.
                activity.shareDesc = activity.getResources().getString(R.string.app_name) +
                        activity.getResources().getString(R.string.big_gift_for_you);

                // Without shareLink, shareUrl keeps whatever value it had before.
                if (activity.shareData.get("shareLink") != null) {
                    activity.shareUrl = activity.shareData.get("shareLink").toString();
                }
            } else {
                activity.shareToPyBtn.setVisibility(View.GONE);
                activity.shareLayout.setVisibility(View.GONE);
                activity.noPermissionsText.setVisibility(View.VISIBLE);
            }
        } else {
            activity.shareToPyBtn.setVisibility(View.GONE);
            activity.shareLayout.setVisibility(View.GONE);
            activity.noPermissionsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure() {
        // The toast uses activity.context rather than the activity itself.
        Toast.makeText(activity.context, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.shareToPyBtn.setVisibility(View.GONE);
        activity.shareLayout.setVisibility(View.GONE);
        activity.noPermissionsText.setVisibility(View.VISIBLE);
    }
}
