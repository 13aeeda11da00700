/*
 * Dialog button listener that just dismisses the dialog, whatever button was pressed.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class HomeDialogDismissListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeDialogDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
