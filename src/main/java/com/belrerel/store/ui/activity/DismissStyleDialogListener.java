/*
 * Dialog button handler for the pay-way style screen that only dismisses the dialog and leaves the
 * activity running.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class DismissStyleDialogListener implements DialogInterface.OnClickListener {
  final PayWayStyleActivity activity;

  DismissStyleDialogListener(PayWayStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
