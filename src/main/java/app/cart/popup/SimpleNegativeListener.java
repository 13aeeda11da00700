/*
 * Passes a negative-button click to the builder's negativeListener with the dialog and
 * BUTTON_NEGATIVE. The field is read at click time, and the dialog is not dismissed here.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.SimpleDialog.SimpleBuilder;

class SimpleNegativeListener implements OnClickListener
{
    private final SimpleDialog dialog;
    final SimpleBuilder builder;
    SimpleNegativeListener(SimpleBuilder builder,SimpleDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view){
		builder.negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}
}
