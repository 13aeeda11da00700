/*
 * The dialog's close button dismisses the dialog and marks the day signed, leaving the signGetJf
 * text unchanged.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class SignDialogNegativeListener implements DialogInterface.OnClickListener {

	final IntegralHomeSignCallback owner;
	
	SignDialogNegativeListener(IntegralHomeSignCallback r){
		owner = r;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.markSigned();
	}

}
