/*
 * Formats and tracks the phone number typed into RechargeFlowActivity. Each edit is reduced to at
 * most eleven digits grouped 3-4-4. When that differs from the text, the text is replaced and the
 * method returns; the replace fires this watcher again with text already in form, so the later
 * steps run once, on the final text.
 */
package com.belrerel.store.ui.activity.recharge;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.shop.misc.KeyboardUtil;

import com.belrerel.store253.R;

/**
 * Writes a typed number as "xxx xxxx xxxx", keeps it as the number to recharge, and looks up its
 * carrier once all eleven digits are in. The packages stay off until the lookup answers.
 */
class PhoneTextWatcher implements TextWatcher {

    final RechargeFlowActivity activity;

    PhoneTextWatcher(RechargeFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder spaced = new StringBuilder(digits);
        if (spaced.length() > 7) {
            // Inserting at 7 before 3 keeps the first index valid: 12345678901 becomes 1234567
            // 8901, then 123 4567 8901.
            spaced.insert(7, ' ');
        }
        if (spaced.length() > 3) {
            spaced.insert(3, ' ');
        }
        if (!spaced.toString().equals(s.toString())) {
            s.replace(0, s.length(), spaced);
            return;
        }
        activity.contactNumber = s.toString();
        activity.flowEnabled = false;
        activity.RechargeType = s.length() == 0 ? "1" : "3";
        activity.contactIcon.setImageResource(s.length() == 0 ? R.drawable.grzx_sjcz : R.drawable.close_press);
        activity.attributionText.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        activity.attributionText.setText("");
        // Length 13 is eleven digits plus two spaces, so the lookup runs only for a complete
        // number and is passed the spaced text.
        if (s.length() == 13) {
            KeyboardUtil.hideKeyboard(activity, activity.phoneInput);
            activity.queryPhoneInfo(activity.contactNumber, "");
        }
    }
}
