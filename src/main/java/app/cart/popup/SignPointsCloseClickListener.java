/*
 * Sends a close-icon click to the builder's closeListener with the dialog and BUTTON_NEGATIVE.
 * create() sets it last whenever that listener exists, so this is the handler that stays attached.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.SignPointsDialog.SignPointsBuilder;

class SignPointsCloseClickListener implements OnClickListener
{
    private final SignPointsDialog dialog;
    final SignPointsBuilder builder;
    SignPointsCloseClickListener(SignPointsBuilder builder,SignPointsDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view){
		builder.closeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}
}
