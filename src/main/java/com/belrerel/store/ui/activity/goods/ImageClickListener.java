/*
 * Handles taps in the comment screen's photo grid, where the add cell sits at the index just past
 * the photos held in photoList.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.belrerel.store253.R;

/**
 * The add cell after the photos opens the camera-or-album popup.
 */
class ImageClickListener implements AdapterView.OnItemClickListener {

    final CommentEditActivity activity;

    ImageClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With three photos, positions 0 to 2 are photos and position 3 opens the popup; taps on a
        // photo do nothing here.
        if (position == activity.photoList.size()) {
            activity.showPhotoPopup();
            activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
            activity.popupWindow.showAtLocation(activity.commentLayout, Gravity.BOTTOM, 0, 0);
        }
    }
}
