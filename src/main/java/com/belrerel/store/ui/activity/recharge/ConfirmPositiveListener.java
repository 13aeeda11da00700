/*
 * Positive button of that leave dialog: the dialog is dismissed before RechargeQQCurrencyActivity
 * finishes, so it does not outlive its window.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

/**
 * Leaves the QQ-coin screen.
 */
class ConfirmPositiveListener implements DialogInterface.OnClickListener {

    final RechargeQQCurrencyActivity activity;

    ConfirmPositiveListener(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
