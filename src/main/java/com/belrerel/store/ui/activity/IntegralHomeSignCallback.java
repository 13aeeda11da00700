/*
 * Handles the sign-in reply for IntegralHomeActivity. With code 1000 and a positive "sign" value,
 * it shows a SignPointsDialog with that number of points. Both of the dialog's buttons mark the
 * day signed through listeners that hold this callback. A value of zero or less marks the day
 * signed at once. Other codes and failures show toasts.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store253.R;

import callback.ResponseCallback;
import app.cart.popup.SignPointsDialog;
import app.task.ApiResponse;

class IntegralHomeSignCallback implements ResponseCallback {

	final IntegralHomeActivity activity;
	
	private final ApiResponse response;
	
	IntegralHomeSignCallback(IntegralHomeActivity a, ApiResponse r){
		activity = a;
		response = r;
	}
	
	@Override
	public void onSuccess() {
		if (response.code == 1000 
				&& response.data != null && response.data.size() != 0){
			
			// A code-1000 reply with no "sign" value changes nothing.
			if (response.data.get("sign") != null
					&& !response.data.get("sign").equals("")){
				// The value is parsed as a double and truncated, so "5", "5.0" and "5.7" all give
				// 5 points.
				int points = Double.valueOf(response.data.get("sign").toString()).intValue();
				
				if (points > 0){
					SignPointsDialog.SignPointsBuilder builder = new SignPointsDialog.SignPointsBuilder(activity.context);
					builder.setPoints(points + "");
					builder.setGoButton(activity.getResources().getString(R.string.order_dialog_btn), new SignDialogPositiveListener(this));
					builder.setCloseButton(activity.getResources().getString(R.string.order_dialog_btn2), new SignDialogNegativeListener(this));
					builder.create().show();
					
				}else{
					activity.markSigned();
					activity.signGetJf.setText(activity.context.getResources().getString(R.string.already_signed_in));
				}
			}
		}else{
			// Codes 1002 and 1003 each get their own string; any other code shows sign_failed.
			if (response.code == 1002){
				Toast.makeText(activity.context, 
						activity.getResources().getString(R.string.sjwszqdsjf), 
						Toast.LENGTH_SHORT).show();
				
			}else if (response.code == 1003){
				Toast.makeText(activity.context, 
						activity.getResources().getString(R.string.jtyjqdl), 
						Toast.LENGTH_SHORT).show();
				
			}else{
				Toast.makeText(activity.context, 
						activity.getResources().getString(R.string.sign_failed), 
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity.context, 
				activity.getResources().getString(R.string.sign_failed), 
				Toast.LENGTH_SHORT).show();
	}

}
