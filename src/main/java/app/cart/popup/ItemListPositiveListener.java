/*
 * Relays a click on the dialog's positive button to the builder's positiveListener with
 * BUTTON_POSITIVE, after passing the button and 0.85 to ViewAnimUtil.scaleView. It does not
 * dismiss the dialog itself.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import app.cart.popup.ItemListDialog.ItemListBuilder;
import app.shop.misc.ViewAnimUtil;

class ItemListPositiveListener implements OnClickListener
{
    private final ItemListDialog dialog;
    private final Button button;
    final ItemListBuilder builder;
    ItemListPositiveListener(ItemListBuilder builder,Button btn,ItemListDialog dialog){
    	this.builder = builder;
    	this.button = btn;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
		float value = 0.85f;
		ViewAnimUtil.scaleView(button, value);
		// The builder field is read at click time, so a later setPositiveButton call changes what
		// runs.
		builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
	}
}
