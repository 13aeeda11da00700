/*
 * Passes a close-view click to the builder's closeListener with the dialog and BUTTON_NEGATIVE,
 * reading that field at click time. Dismissing the dialog is left to the listener.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.PointsDialog.PointsBuilder;

class PointsCloseListener implements OnClickListener
{
    private final PointsDialog dialog;
    final PointsBuilder builder;
    PointsCloseListener(PointsBuilder builder,PointsDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
		builder.closeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}
}
