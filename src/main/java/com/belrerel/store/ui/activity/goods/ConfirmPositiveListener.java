/*
 * Positive button of that leave dialog: the dialog is dismissed before CommentEditActivity
 * finishes, so it does not outlive its window.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.DialogInterface;

/**
 * Leaves the comment unsent.
 */
class ConfirmPositiveListener implements DialogInterface.OnClickListener {

    final CommentEditActivity activity;

    ConfirmPositiveListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
