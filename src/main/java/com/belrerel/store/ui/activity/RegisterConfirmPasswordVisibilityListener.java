/*
 * Toggles whether the confirm-password field shows its text in plain form, driven by the checked
 * state of a compound button.
 */
package com.belrerel.store.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class RegisterConfirmPasswordVisibilityListener implements OnCheckedChangeListener {

    final RegisterActivity activity;

    RegisterConfirmPasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Checked swaps in HideReturnsTransformationMethod so the characters are shown; unchecked
        // restores PasswordTransformationMethod masking.
        if (isChecked) {
            activity.confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            activity.confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }

        activity.confirmPasswordEdit.postInvalidate();

        // After the swap the cursor is set to the end of the text when the content is Spannable,
        // so further typing continues after the last character.
        CharSequence text = activity.confirmPasswordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
