/*
 * Tap handler for the area around the family popup; it closes the popup as the cancel button does
 * and leaves the chosen family as it was.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;

/**
 * A tap beside the family popup closes it.
 */
class PopupDismissListener implements View.OnClickListener {

    final RechargeWaterCostActivity activity;

    PopupDismissListener(RechargeWaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.familyPopup.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
