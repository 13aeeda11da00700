/*
 * Positive button of the order action confirmation. It dismisses the dialog first, then asks the
 * activity to run the stored action on the stored order id and list position.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

/**
 * Confirm order action dialog positive button.
 */
class ConfirmOrderActionListener implements android.content.DialogInterface.OnClickListener {
    final MyOrderActivity activity;
    private final String oid;
    private final int position;
    private final int action;

    ConfirmOrderActionListener(MyOrderActivity activity, String oid, int position, int action) {
        this.activity = activity;
        this.oid = oid;
        this.position = position;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.requestOrderAction(oid, position, action);
    }
}
