package com.belrerel.store.ui.activity.distribution;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.belrerel.store.sdk.photoselector.util.PhotoPickerConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;

// 营业执照照片: the add cell opens the camera and album choice
class BusinessClickListener implements AdapterView.OnItemClickListener {
    final ApplyJoinActivity activity;

    BusinessClickListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The album adds to SelectedPhotos and onRestart copies it back into the chosen grid, so
        // it starts from this grid's own photos and takes one more per pick.
        activity.currentType = "2";
        SelectedPhotos.photos.clear();
        SelectedPhotos.photos.addAll(activity.businessList);
        PhotoPickerConfig.maxSelect = activity.businessList.size() + 1;
        if (position == activity.businessList.size()) {
            activity.showPopupWindow();
            activity.popupWindow.showAtLocation(activity.editLayout, Gravity.BOTTOM, 0, 0);
        }
    }
}
