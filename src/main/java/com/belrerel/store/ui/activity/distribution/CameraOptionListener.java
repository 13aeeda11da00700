/*
 * Handles the camera choice of the photo popup. It asks for the camera permission when the app
 * lacks it, otherwise opens the camera, and closes the popup either way.
 */
package com.belrerel.store.ui.activity.distribution;

import android.os.Build;
import android.view.View;

import com.belrerel.store.sdk.cameratake.CameraConstants;

import app.shop.misc.ViewAnimUtil;

// 拍照
class CameraOptionListener implements View.OnClickListener {
    final ApplyJoinActivity activity;

    CameraOptionListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        // Runtime camera permission exists only from API 23; below that the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23 && activity.cameraHelper.lacksPermission(CameraConstants.CAMERA_PERMISSION)) {
            activity.requestCameraPermission();
        } else {
            activity.openCamera();
        }
        // The popup is dismissed in both branches, so it is gone while the permission prompt or
        // the camera is shown.
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
