/*
 * Fills balanceText from an ApiResponse, picking the field from the activity's from value.
 * "balance" is shown as a whole number and "money" is shown as sent. A code other than 1000, empty
 * data, or a failure shows "0".
 */
package com.belrerel.store.ui.activity;

import callback.ResponseCallback;
import app.task.ApiResponse;

class IntegralListBalanceCallback implements ResponseCallback {

	final IntegralListActivity activity;
	
	private final ApiResponse response;
	
	IntegralListBalanceCallback(IntegralListActivity a, ApiResponse r){
		activity = a;
		response = r;
	}
	
	@Override
	public void onSuccess() {
		if (response.code == 1000){
			if (response.data != null && response.data.size() != 0){
				if (activity.from.equals("balance")){
					// The float-to-int cast truncates, so "8.6" shows 8. A missing, empty or zero
					// balance shows 0.
					int result = 0;
					if (response.data.get("balance") != null
							&& !response.data.get("balance").equals("")
							&& Float.parseFloat(response.data.get("balance").toString()) != 0){
						float temp = Float.parseFloat(response.data.get("balance").toString());
						result = (int) temp;
					}
					
					activity.balanceText.setText("" + result);
					
				}else if (activity.from.equals("money")){
					// Unlike balance, a missing, empty or zero money value leaves the text
					// unchanged, and "8.60" is displayed as "8.60".
					if (response.data.get("money") != null
							&& !response.data.get("money").equals("")
							&& Float.parseFloat(response.data.get("money").toString()) != 0){
						activity.balanceText.setText(response.data.get("money").toString());
					}
				}
				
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
