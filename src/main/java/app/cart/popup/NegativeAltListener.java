/*
 * Forwards a view click to the builder's negativeListener, passing the dialog and
 * DialogInterface.BUTTON_NEGATIVE. Dismissing the dialog is left to that listener.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.AdvertDialog.Builder;

class NegativeAltListener implements OnClickListener
{
    private final AdvertDialog dialog;
    final Builder builder;
    NegativeAltListener(Builder builder, AdvertDialog dialog){
    	this.builder = builder;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
		builder.negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}
}
