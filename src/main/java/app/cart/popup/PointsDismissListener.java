/*
 * Hands a close-icon click to the builder's closeListener with the dialog and BUTTON_NEGATIVE.
 * create() attaches it whenever that listener is set, replacing any earlier close handler.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.PointsDialog.PointsBuilder;

class PointsDismissListener implements OnClickListener
{
    private final PointsDialog dialog;
    final PointsBuilder builder;
    PointsDismissListener(PointsBuilder builder,PointsDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
		builder.closeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}
}
