/*
 * Dialog button handler for the pay-way screen that only dismisses the dialog, leaving the
 * activity open so the user can keep choosing.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
  final PayWayActivity activity;

  DismissDialogListener2(PayWayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
