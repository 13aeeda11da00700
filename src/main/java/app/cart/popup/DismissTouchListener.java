/*
 * Dismisses a ShopPopupWindow when a touch is released outside the vertical span of its
 * pop_layout, and consumes every touch by returning true.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.belrerel.store253.R;

@SuppressLint("ClickableViewAccessibility")
class DismissTouchListener implements View.OnTouchListener{
	final ShopPopupWindow popup ;
	DismissTouchListener(ShopPopupWindow popup){
		this.popup = popup ;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int bottom = popup.contentView.findViewById(R.id.pop_layout).getBottom();
		int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){
			// Both edges count as outside: with top 100 and bottom 400, a release at y 100 or 400
			// dismisses, while 250 does not.
			if(y>=bottom || y<=height){
				popup.dismiss();
			}
		}
		return true;
	}
}
