/*
 * Handles the confirm button of a home dialog. It dismisses the dialog, then gives the stored type
 * and message to JumpDispatcher together with the activity's anchorView.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.DialogInterface;

import app.shop.misc.JumpDispatcher;

class HomeDialogConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final int type;
    private final String message;
    final HomeActivity activity;

    HomeDialogConfirmListener(HomeActivity activity, Context context, int type, String message) {
        this.activity = activity;
        this.context = context;
        this.type = type;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        JumpDispatcher.dispatchJump(context, type, message, activity.anchorView);
    }
}
