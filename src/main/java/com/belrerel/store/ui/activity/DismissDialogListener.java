/*
 * Dialog button handler whose only effect is to dismiss the dialog, leaving the activity's state
 * untouched.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
final MyOrderDetailActivity activity;
DismissDialogListener(MyOrderDetailActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
}
}
