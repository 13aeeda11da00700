/*
 * Handles the album choice of the photo popup: it opens AlbumActivity, then closes the popup and
 * stops any animation on its layout.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.sdk.photoselector.activity.AlbumActivity;

import app.shop.misc.ViewAnimUtil;

// 从相册选择; the chosen photos come back through onRestart
class AlbumOptionListener implements View.OnClickListener {
    final ApplyJoinActivity activity;

    AlbumOptionListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        activity.startActivity(new Intent(activity, AlbumActivity.class));
        // The popup is dismissed after the start call, so it is gone when the user comes back.
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
