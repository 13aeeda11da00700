/*
 * Dismisses whichever dialog calls it, whatever button code arrives. The parameter shadows the
 * stored dialog field.
 */
package app.cart.popup;

import android.content.DialogInterface;

class QrConfirmListener implements DialogInterface.OnClickListener {
    final QrCodeDialog dialog;

    QrConfirmListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
