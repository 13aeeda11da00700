/*
 * Dialog button listener on the checkout screen that closes the dialog and nothing else. The
 * activity stays open, unlike with DismissAndFinishListener.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the dialog.
 */
class DismissOnlyListener implements android.content.DialogInterface.OnClickListener {
    final MyCheckOrderActivity activity;

    DismissOnlyListener(MyCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
