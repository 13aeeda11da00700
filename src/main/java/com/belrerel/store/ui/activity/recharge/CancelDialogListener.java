/*
 * Negative button of the leave dialog on RechargeFlowActivity; it only dismisses the dialog, so
 * the typed number stays.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

/**
 * Stays on the flow screen.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final RechargeFlowActivity activity;

    CancelDialogListener(RechargeFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
