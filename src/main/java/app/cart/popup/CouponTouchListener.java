/*
 * Dismisses the coupon popup when a touch is released above the top of its pop_layout; touches
 * inside or below it leave the window open, and every touch is consumed by returning true.
 */
package app.cart.popup;

import android.view.MotionEvent;
import android.view.View;

import com.belrerel.store253.R;

class CouponTouchListener implements View.OnTouchListener{
	final CouponPopupWindow popup ;
	CouponTouchListener (CouponPopupWindow popup){
			this.popup = popup ;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(y<height){
				popup.dismiss();
			}
		}
		return true;
	}
}
