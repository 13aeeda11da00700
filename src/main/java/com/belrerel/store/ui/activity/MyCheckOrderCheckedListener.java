/*
 * Reacts to the full-reduction toggle. When cutMoney is positive, checking sets payType 1 and
 * clears uqid and goodsId, while unchecking sets payType -1; either way the price is requested
 * again.
 */
package com.belrerel.store.ui.activity;

import android.view.ViewGroup;
import android.widget.CompoundButton;

class MyCheckOrderCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MyCheckOrderActivity activity;
	
	MyCheckOrderCheckedListener(MyCheckOrderActivity a){
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.cutMoney > 0){
			if (isChecked == true){
				activity.payType = 1;
				activity.uqid = "";
				activity.goodsId = "";
				
			}else{
				activity.payType = -1;
			}
			
			activity.requestOrderPrice(
					activity.goodsList, 
					(ViewGroup) activity.checkOrderLayout, 
					activity.expendBalance, 
					activity.payType, 
					activity.uqid);
			
		}else{
			activity.payType = -1;
			// With no cutMoney the toggle is forced off. If this changes its state, the listener
			// runs again and lands in this same branch.
			activity.fullReductionToggle.setChecked(false);
		}
	}

}
