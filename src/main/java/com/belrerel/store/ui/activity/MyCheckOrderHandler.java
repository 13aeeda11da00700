/*
 * Handles a quantity change on the checkout screen. A what-1 message carries the count and the row
 * position as strings. The handler writes the count into orderItems, rebuilds goodsList from every
 * order row, and requests the order price again. Any exception, such as a non-numeric count or
 * position, is caught and printed.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.util.HashMap;


class MyCheckOrderHandler extends Handler {
	
	final MyCheckOrderActivity activity;
	
	MyCheckOrderHandler(MyCheckOrderActivity a){
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		try{
			switch (msg.what){
			case 1:
				Bundle b = msg.getData();
				// For example, count "3" and position "0" set row 0's count to 3.
				int count = Integer.valueOf(b.getString("count"));
				int i = Integer.valueOf(b.getString("position"));
				
				if (activity.orderItems == null || activity.orderItems.size() == 0){
					return;
				}
				
				activity.orderItems.get(i).put("count", count);
				
				if (activity.goodsList != null){
					activity.goodsList.clear();
				}
				
				for (int j = 0; j < activity.orderItems.size(); j++){
					HashMap<String, String> data2 = 
							new HashMap<String, String>();
					
					// Each row becomes a map of four strings, using an empty string for any
					// missing or empty field.
					if (activity.orderItems.get(j).get("gid") != null
							&& !activity.orderItems.get(j).get("gid").equals("")){
						data2.put("gid", activity.orderItems.get(j).get("gid").toString());
					}else{
						data2.put("gid", "");
					}
					
					if (activity.orderItems.get(j).get("count") != null
							&& !activity.orderItems.get(j).get("count").equals("")){
						data2.put("count", activity.orderItems.get(j).get("count").toString());
					}else{
						data2.put("count", "");
					}
					
					if (activity.orderItems.get(j).get("aid") != null
							&& !activity.orderItems.get(j).get("aid").equals("")){
						// The row's "aid" is sent under the key "pid".
						data2.put("pid", activity.orderItems.get(j).get("aid").toString());
					}else{
						data2.put("pid", "");
					}
					
					if (activity.orderItems.get(j).get("kid") != null
							&& !activity.orderItems.get(j).get("kid").equals("")){
						data2.put("kid", activity.orderItems.get(j).get("kid").toString());
					}else{
						data2.put("kid", "");
					}
					
					activity.goodsList.add(data2);
				}
				
				// The repeat request drops any uqid applied through MyCheckOrderUqidHandler but
				// keeps payType.
				activity.uqid = "";
				activity.requestOrderPrice(
						activity.goodsList, 
						(ViewGroup) activity.checkOrderLayout, 
						activity.expendBalance, 
						activity.payType, 
						activity.uqid);
				
				break;
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
