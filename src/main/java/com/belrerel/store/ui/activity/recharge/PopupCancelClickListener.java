/*
 * Cancel button of the family popup: it dismisses familyPopup and clears popupLayout's animation,
 * leaving family and familyText unchanged.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;

/**
 * The family popup's cancel button closes it.
 */
class PopupCancelClickListener implements View.OnClickListener {

    final RechargeWaterCostActivity activity;

    PopupCancelClickListener(RechargeWaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.familyPopup.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
