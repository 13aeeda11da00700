/*
 * Runs actions posted to the home screen's handler; message 1 clears the cart. Exceptions thrown
 * while handling are printed and do not escape the handler.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.os.Handler;
import android.os.Message;

/**
 * 通知
 */
class SugooHomeHandler extends Handler {
	final SugooHomeActivity activity;
	SugooHomeHandler(SugooHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
				// Other message codes are ignored.
				case 1:
					activity.clearCart();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
