/*
 * Handles the album choice in the comment editor's popup: after a press animation it opens
 * AlbumActivity, then closes the popup window.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.sdk.photoselector.activity.AlbumActivity;

import app.shop.misc.ViewAnimUtil;

/**
 * 评价相册点击监听器
 */
class CommentAlbumClickListener implements View.OnClickListener {

    final CommentEditActivity activity;

    CommentAlbumClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.8f);
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivity(intent);
        activity.popupWindow.dismiss();
        // Clears any animation still running on the popup layout once the window is gone.
        activity.popupLayout.clearAnimation();
    }
}
