/*
 * Dialog button handler for the pay-way screen that first dismisses the dialog and then finishes
 * the activity, leaving the payment flow.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class DismissAndFinishListener2 implements DialogInterface.OnClickListener {
  final PayWayActivity activity;

  DismissAndFinishListener2(PayWayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
