/*
 * Hands a go click to the builder's goListener with the dialog and BUTTON_POSITIVE. create()
 * attaches it whenever that listener is set, replacing any earlier go handler.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.PointsDialog.PointsBuilder;

class PointsGoListener implements OnClickListener
{
    private final PointsDialog dialog;
    final PointsBuilder builder;
    PointsGoListener(PointsBuilder builder,PointsDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
		builder.goListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
	}
}
