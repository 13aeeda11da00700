package com.belrerel.store.ui.activity.recharge;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed QQ number; the tiers answer once it has at least five digits.
 */
class PriceTextWatcher implements TextWatcher {

    final RechargeQQCurrencyActivity activity;

    PriceTextWatcher(RechargeQQCurrencyActivity activity) {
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
        activity.userNumber = s.toString().trim();
        activity.canRecharge = activity.userNumber.length() >= 5;
    }
}
