package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.shop.misc.ViewAnimUtil;

/**
 * Handles a photo dialog option. Type "2" and every other type take different paths.
 */
class AccountManagementPhotoClickListener implements View.OnClickListener {
    final AccountManagementActivity activity;
    private final String type;
    private final ImageView photoView;
    private final ImageView cameraView;

    AccountManagementPhotoClickListener(AccountManagementActivity activity, String type, ImageView photoView,
                                        ImageView cameraView) {
        this.activity = activity;
        this.type = type;
        this.photoView = photoView;
        this.cameraView = cameraView;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);

        // Type "2" shows the default picture in place of the user's own and clears the avatar
        // (account field 2) on the server.
        if (type.equals("2")) {
            photoView.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
            activity.updateAccount(2, "");
        } else {
            // Other types close the dialog and stop the mask animation before opening
            // ShearPicturesActivity: type "3" takes a picture with the camera, any other picks one
            // from the album.
            activity.photoDialog.dismiss();
            activity.maskView.clearAnimation();
            Intent intent = new Intent(activity, ShearPicturesActivity.class);
            intent.putExtra("type", type.equals("3") ? "Camera" : "Photo");
            activity.startActivity(intent);
        }
    }
}
