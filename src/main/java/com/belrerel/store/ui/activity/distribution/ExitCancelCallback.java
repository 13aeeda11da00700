/*
 * Handles the dialog's cancel choice by only dismissing the dialog, so ApplyJoinActivity and the
 * form entered so far stay as they are.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

// 取消退出，继续编辑
class ExitCancelCallback implements DialogInterface.OnClickListener {
    final ApplyJoinActivity activity;

    ExitCancelCallback(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
