/*
 * Registered as the dismiss listener by QrCodeBuilder.create() after a code is saved. Its
 * onDismiss body is empty, so dismissing runs no extra work.
 */
package app.cart.popup;

import android.content.DialogInterface;

import app.cart.popup.QrCodeDialog.QrCodeBuilder;

class QrDismissListener implements DialogInterface.OnDismissListener {
    final QrCodeBuilder builder;

    QrDismissListener(QrCodeBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
