/*
 * Applies a chosen uqid from a what-1 message. A non-empty uqid turns off the full-reduction
 * toggle, sets payType 3 and requests the price. An empty or missing uqid still overwrites uqid
 * and goodsId but requests nothing.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

class MyCheckOrderUqidHandler extends Handler {

	final MyCheckOrderActivity activity;
	
	MyCheckOrderUqidHandler(MyCheckOrderActivity a){
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		try{
			switch (msg.what){
			case 1:
				Bundle b = msg.getData();
				
				activity.uqid = b.getString("uqid");
				activity.goodsId = b.getString("uqid_gid");
				if (activity.uqid != null && !activity.uqid.equals("")){
					activity.fullReductionToggle.setChecked(false);
					// The toggle's listener may already have set payType -1 and sent a request, so
					// payType 3 is set after unchecking it.
					activity.payType = 3;
					activity.requestOrderPrice(
							activity.goodsList, 
							(ViewGroup) activity.checkOrderLayout, 
							activity.expendBalance, 
							activity.payType, 
							activity.uqid);
				}
				
				break;
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
