/*
 * Closes ApplyJoinActivity's popup when the blank area outside it is tapped; unlike the cancel
 * button, it leaves the layout's animation as it is.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;

// 点击弹窗外的空白处关闭弹窗
class PopupDismissListener implements View.OnClickListener {
    final ApplyJoinActivity activity;

    PopupDismissListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
