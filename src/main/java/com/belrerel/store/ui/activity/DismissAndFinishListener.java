package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that dismisses the dialog and finishes the activity.
 */
class DismissAndFinishListener implements android.content.DialogInterface.OnClickListener {
    final MyCheckOrderActivity activity;

    DismissAndFinishListener(MyCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // closing window.
        dialog.dismiss();
        activity.finish();
    }
}
