/*
 * Relays a click on the dialog's negative button to the builder's negativeListener with
 * BUTTON_NEGATIVE, after passing the button and 0.85 to ViewAnimUtil.scaleView. It does not
 * dismiss the dialog itself.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import app.cart.popup.ItemListDialog.ItemListBuilder;
import app.shop.misc.ViewAnimUtil;

class ItemListNegativeListener implements OnClickListener
{
    private final ItemListDialog dialog;
    private final Button button;
    final ItemListBuilder builder;
    ItemListNegativeListener(ItemListBuilder builder,Button btn,ItemListDialog dialog){
    	this.builder = builder;
    	this.button = btn;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
		float value = 0.85f;
		ViewAnimUtil.scaleView(button, value);
		// The builder field is read at click time, so a later setNegativeButton call changes what
		// runs.
		builder.negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}
}
