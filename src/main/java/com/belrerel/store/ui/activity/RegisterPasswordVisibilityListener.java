/*
 * Toggles passwordEdit between plain and masked text from a compound button's checked state, in
 * the same way as the confirm-password toggle.
 */
package com.belrerel.store.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class RegisterPasswordVisibilityListener implements OnCheckedChangeListener {

    final RegisterActivity activity;

    RegisterPasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Checked uses HideReturnsTransformationMethod, unchecked PasswordTransformationMethod.
        if (isChecked) {
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }

        // postInvalidate requests a redraw with the new transformation. The cursor is then set to
        // the end of Spannable text, so further typing continues after the last character.
        activity.passwordEdit.postInvalidate();

        CharSequence text = activity.passwordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
