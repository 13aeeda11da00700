/*
 * Closes the dialog it is attached to and does nothing else, leaving SetUpActivity open.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SetUpDismissListener implements OnClickListener {

    final SetUpActivity activity;

    SetUpDismissListener(SetUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
