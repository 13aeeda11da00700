/*
 * Handles a tap on one tag of a FlowPopupWindow. It recolours the tapped text in the theme colour
 * and animates it, then posts a Message with what 1 and the tag's int index under "position" to
 * the popup's handler, and finally dismisses the popup.
 */
package app.cart.popup;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import session.UserSession;
import app.shop.misc.ViewAnimUtil;

class ItemClickListener implements View.OnClickListener{
	final FlowPopupWindow popup;
	private final int position ;
	ItemClickListener(FlowPopupWindow popup, int position){
		this.popup = popup;
		this.position = position ;
	}
	@Override
	public void onClick(View v) {
		((TextView)v).setTextColor(UserSession.themeColor);
		ViewAnimUtil.scaleView(v, 0.85f);
		Message msg = new Message() ;
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		msg.setData(bundle);
		msg.what = 1 ;
		popup.handler.sendMessage(msg);
		popup.dismiss();
	}
}
