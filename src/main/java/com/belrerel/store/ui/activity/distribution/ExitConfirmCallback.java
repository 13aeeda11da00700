/*
 * Handles the confirm choice of the leave-editing dialog: it dismisses the dialog first, then
 * finishes ApplyJoinActivity, closing the application form.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

// 确认退出编辑
class ExitConfirmCallback implements DialogInterface.OnClickListener {
    final ApplyJoinActivity activity;

    ExitConfirmCallback(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
