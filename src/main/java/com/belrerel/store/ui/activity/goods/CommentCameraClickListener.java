/*
 * Handles the camera choice in the comment editor's popup. Where needed it asks for camera
 * permission at runtime before opening the camera, then closes the popup.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Build;
import android.view.View;

import com.belrerel.store.sdk.cameratake.CameraConstants;

import app.shop.misc.ViewAnimUtil;

/**
 * 评价相机点击监听器
 */
class CommentCameraClickListener implements View.OnClickListener {

    final CommentEditActivity activity;

    CommentCameraClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        // Runtime permissions apply from API 23. On older releases the install-time grant is
        // enough, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.cameraHelper.lacksPermission(CameraConstants.CAMERA_PERMISSION)) {
                activity.requestCameraPermission();
            } else {
                activity.openCamera();
            }
        } else {
            activity.openCamera();
        }
        // The popup closes in every branch, including while a permission request is still pending.
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
