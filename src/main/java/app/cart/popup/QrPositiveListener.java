/*
 * Forwards a positive-button click to the builder's positiveListener with the dialog and
 * BUTTON_POSITIVE. With showQrCode, that listener dismisses the dialog.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.QrCodeDialog.QrCodeBuilder;

class QrPositiveListener implements OnClickListener {
    private final QrCodeDialog dialog;
    final QrCodeBuilder builder;

    QrPositiveListener(QrCodeBuilder builder, QrCodeDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
