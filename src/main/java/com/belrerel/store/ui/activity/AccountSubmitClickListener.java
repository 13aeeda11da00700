/*
 * Submits the input's text to the account screen as update type 1 when the field is non-empty, and
 * otherwise shows a cannot_be_empty2 toast. In both cases the tapped view is first animated with
 * factor 0.8.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;

class AccountSubmitClickListener implements View.OnClickListener {

	final AccountManagementActivity activity;
	
	private final EditText input;
	
	AccountSubmitClickListener(AccountManagementActivity a, EditText i){
		activity = a;
		input = i;
	}
	
	@Override
	public void onClick(View v) {
		ViewAnimUtil.scaleView(v, 0.8f);
		
		String name = input.getText().toString();
		if (input.length() != 0){
			activity.updateAccount(1, name);
			
		}else{
			Toast.makeText(
					activity, 
					activity.getResources().getString(R.string.cannot_be_empty2), 
					Toast.LENGTH_SHORT).show();
		}
	}

}
