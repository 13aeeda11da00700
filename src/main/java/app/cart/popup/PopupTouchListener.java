/*
 * Closes a FlowPopupWindow when a touch is released at or beyond the top or bottom edge of its
 * pop_layout; releases strictly between the edges keep it open, and every touch is consumed.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.belrerel.store253.R;

class PopupTouchListener implements View.OnTouchListener{
	final FlowPopupWindow popup;
	PopupTouchListener(FlowPopupWindow popup){
		this.popup = popup;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int bottom = popup.contentView.findViewById(R.id.pop_layout).getBottom();
		int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(y>=bottom || y<=height){
				popup.dismiss();
			}
		}
		return true;
	}
}
