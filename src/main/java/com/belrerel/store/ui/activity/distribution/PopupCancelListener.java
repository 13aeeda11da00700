/*
 * Cancel button of ApplyJoinActivity's photo popup: it dismisses the popup window, then clears any
 * animation still set on the popup layout.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;

// 弹窗的取消按钮
class PopupCancelListener implements View.OnClickListener {
    final ApplyJoinActivity activity;

    PopupCancelListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
