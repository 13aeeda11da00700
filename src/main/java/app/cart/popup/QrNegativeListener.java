/*
 * Forwards a click on the QR image to the builder's negativeListener with the dialog and
 * BUTTON_NEGATIVE. With showQrCode, that listener dismisses the dialog.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.QrCodeDialog.QrCodeBuilder;

class QrNegativeListener implements OnClickListener {
    private final QrCodeDialog dialog;
    final QrCodeBuilder builder;

    QrNegativeListener(QrCodeBuilder builder, QrCodeDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
