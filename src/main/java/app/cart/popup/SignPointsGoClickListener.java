/*
 * Sends a go click to the builder's goListener with the dialog and BUTTON_POSITIVE. create()
 * attaches it after SignPointsGoListener whenever goListener is set, so this handler is the one
 * that stays.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.SignPointsDialog.SignPointsBuilder;

class SignPointsGoClickListener implements OnClickListener
{
    private final SignPointsDialog dialog;
    final SignPointsBuilder builder;
    SignPointsGoClickListener(SignPointsBuilder builder,SignPointsDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view){
		builder.goListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
	}
}
