/*
 * Negative button of the leave dialog on RechargeQQCurrencyActivity; only the dialog closes, and
 * the typed QQ number stays as it is.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

/**
 * Stays on the QQ-coin screen.
 */
class ConfirmNegativeListener implements DialogInterface.OnClickListener {

    final RechargeQQCurrencyActivity activity;

    ConfirmNegativeListener(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
