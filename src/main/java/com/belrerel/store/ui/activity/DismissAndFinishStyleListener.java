/*
 * Dialog button handler for the pay-way style screen that dismisses the dialog first and then
 * finishes that activity.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class DismissAndFinishStyleListener implements DialogInterface.OnClickListener {
  final PayWayStyleActivity activity;

  DismissAndFinishStyleListener(PayWayStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
