/*
 * Handles a tap on one shop row: it animates the row, posts a Message with what 1 to the popup's
 * handler, then dismisses the popup.
 */
package app.cart.popup;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

class ShopClickListener implements View.OnClickListener {
	final ShopPopupWindow.ShopAdapter adapter;
	private final int position;

	ShopClickListener(ShopPopupWindow.ShopAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ViewAnimUtil.scaleView(v, 0.95f);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// The position is sent as a String, unlike the int in ItemClickListener, so receivers must
		// read it with getString.
		bundle.putString("position", String.valueOf(position));
		msg.setData(bundle);
		msg.what = 1;
		adapter.popup.handler.sendMessage(msg);
		adapter.popup.dismiss();
	}
}
