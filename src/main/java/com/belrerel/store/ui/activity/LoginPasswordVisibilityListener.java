/*
 * Switches the login password field between plain and masked text: checked shows the characters,
 * unchecked masks them.
 */
package com.belrerel.store.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;
	
	LoginPasswordVisibilityListener(LoginActivity a){
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == true){
			activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		activity.passwordEdit.postInvalidate();
		
		// After the redraw request, the cursor is placed after the last character so typing
		// continues at the end.
		CharSequence text = activity.passwordEdit.getText();
		// Only Spannable text can carry a selection; any other CharSequence leaves the cursor
		// where it is.
		if (text instanceof Spannable){
			Spannable spText = (Spannable) text;
			Selection.setSelection(spText, text.length());
		}
	}

}
