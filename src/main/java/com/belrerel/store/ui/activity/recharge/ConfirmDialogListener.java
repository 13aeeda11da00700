/*
 * Positive button of that leave dialog: the dialog is dismissed before RechargeFlowActivity
 * finishes, so it does not outlive its window.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

/**
 * Leaves the flow screen.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final RechargeFlowActivity activity;

    ConfirmDialogListener(RechargeFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
