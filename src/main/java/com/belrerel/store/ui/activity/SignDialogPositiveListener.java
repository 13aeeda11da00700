/*
 * The dialog's go button dismisses it, marks the day signed and sets signGetJf to
 * already_signed_in. This matches what the sign callback does when no points are earned.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

import com.belrerel.store253.R;

class SignDialogPositiveListener implements DialogInterface.OnClickListener {

	final IntegralHomeSignCallback owner;
	
	SignDialogPositiveListener(IntegralHomeSignCallback r){
		owner = r;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.markSigned();
		owner.activity.signGetJf.setText(owner.activity.context.getResources().getString(R.string.already_signed_in));
	}

}
