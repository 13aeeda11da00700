/*
 * Shows the balance from an ApiResponse as a whole number in balanceText. A code other than 1000,
 * empty data, or a failed request shows "0".
 */
package com.belrerel.store.ui.activity;

import callback.ResponseCallback;
import app.task.ApiResponse;

class IntegralHomeBalanceCallback implements ResponseCallback {
	
	final IntegralHomeActivity activity;
	
	private final ApiResponse response;
	
	IntegralHomeBalanceCallback(IntegralHomeActivity a, ApiResponse r){
		activity = a;
		response = r;
	}

	@Override
	public void onSuccess() {
		if (response.code == 1000){
			if (response.data != null && response.data.size() != 0){
				
				// The float is cast to int, which drops the fraction, so "12.9" shows as 12. A
				// missing, empty or zero value keeps 0.
				int balance = 0;
				if (response.data.get("balance") != null
						&& !response.data.get("balance").equals("")
						&& Float.parseFloat(response.data.get("balance").toString()) != 0){
					float temp = Float.parseFloat(response.data.get("balance").toString());
					balance = (int) temp;
				}
				
				activity.balanceText.setText("" + balance);
				
			}else{
				activity.balanceText.setText("0");
			}
			
		}else{
			activity.balanceText.setText("0");
		}
	}

	@Override
	public void onFailure() {
		activity.balanceText.setText("0");
	}

}
