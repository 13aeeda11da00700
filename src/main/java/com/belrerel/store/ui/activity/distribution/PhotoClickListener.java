package com.belrerel.store.ui.activity.distribution;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.belrerel.store.sdk.photoselector.util.PhotoPickerConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;

// 法人身份证照片: the add cell opens the camera and album choice
class PhotoClickListener implements AdapterView.OnItemClickListener {
    final ApplyJoinActivity activity;

    PhotoClickListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The album adds to SelectedPhotos and onRestart copies it back into the chosen grid, so
        // it starts from this grid's own photos and takes one more per pick.
        activity.currentType = "1";
        SelectedPhotos.photos.clear();
        SelectedPhotos.photos.addAll(activity.photoList);
        PhotoPickerConfig.maxSelect = activity.photoList.size() + 1;
        if (position == activity.photoList.size()) {
            activity.showPopupWindow();
            activity.popupWindow.showAtLocation(activity.editLayout, Gravity.BOTTOM, 0, 0);
        }
    }
}
