/*
 * Dialog button listener on the order list screen that just dismisses its dialog, leaving the
 * activity open.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

/**
 * Simple dialog dismiss.
 */
class CloseDialogListener implements android.content.DialogInterface.OnClickListener {
    final MyOrderActivity activity;

    CloseDialogListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
