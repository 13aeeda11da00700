/*
 * Dismisses the dialog on any button press; the activity reference is kept but unused.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.content.DialogInterface;

/**
 * 关闭对话框2
 */
class SugooCloseDialogListener implements DialogInterface.OnClickListener {
	final SugooHomeActivity activity;
	SugooCloseDialogListener(SugooHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
