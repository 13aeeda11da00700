/*
 * Negative button of the leave dialog on the comment screen; it only closes the dialog, so the
 * activity and the typed text stay as they were.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.DialogInterface;

/**
 * Goes back to writing the comment.
 */
class ConfirmNegativeListener implements DialogInterface.OnClickListener {

    final CommentEditActivity activity;

    ConfirmNegativeListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
