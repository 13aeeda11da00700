/*
 * Passes a go-view click to the builder's goListener with the dialog and BUTTON_POSITIVE, reading
 * that field at click time. Dismissing the dialog is left to the listener.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import app.cart.popup.PointsDialog.PointsBuilder;

class PointsConfirmListener implements OnClickListener {
	private final PointsDialog dialog;
	final PointsBuilder builder;

	PointsConfirmListener(PointsBuilder builder, PointsDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		builder.goListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
	}
}
