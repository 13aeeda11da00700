/*
 * Passes a positive-button click to the builder's positiveListener with the dialog and
 * BUTTON_POSITIVE. The field is read at click time, and the dialog is not dismissed here.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.SimpleDialog.SimpleBuilder;

class SimplePositiveListener implements OnClickListener
{
    private final SimpleDialog dialog;
    final SimpleBuilder builder;
    SimplePositiveListener(SimpleBuilder builder, SimpleDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view){
		builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
	}
}
