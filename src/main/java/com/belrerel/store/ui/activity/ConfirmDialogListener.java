/*
 * Dialog button handler that closes the dialog first, then asks MyOrderDetailActivity to run
 * requestOrderAction with the text and position captured at construction.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
final MyOrderDetailActivity activity;
private final int position;
private final String text;
ConfirmDialogListener(MyOrderDetailActivity activity, String text ,int position) {
    this.activity = activity;
    this.text=text;this.position=position;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.requestOrderAction(text,position);
}
}
