/*
 * Sends a close-icon click to the builder's closeListener with the dialog and BUTTON_NEGATIVE.
 * create() sets it only when closeText is also set, and SignPointsCloseClickListener then replaces
 * it.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.SignPointsDialog.SignPointsBuilder;

class SignPointsCloseListener implements OnClickListener
{
    private final SignPointsDialog dialog;
    final SignPointsBuilder builder;
    SignPointsCloseListener(SignPointsBuilder builder,SignPointsDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view){
		builder.closeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}
}
