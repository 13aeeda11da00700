/*
 * Dismisses the attribute dialog after a 0.75 scale animation on the tapped view, without touching
 * the builder's selection or messaging its handler.
 */
package app.cart.popup;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

class CancelClickListener implements View.OnClickListener {

    final AttributeDialog.AttributeDialogBuilder holder;
    private final AttributeDialog                dialog;

    CancelClickListener(AttributeDialog.AttributeDialogBuilder holder, AttributeDialog dialog) {
        this.holder   = holder;
        this.dialog   = dialog;
    }

    @Override
    public void onClick(View view) {
        ViewAnimUtil.scaleView(view, 0.75f);
        dialog.dismiss();
    }

}
