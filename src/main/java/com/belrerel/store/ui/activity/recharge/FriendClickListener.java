/*
 * One choice in the family popup of RechargeWaterCostActivity: it shows the icon it was given,
 * stores the friend label in family and shows it in familyText.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;
import android.widget.ImageView;

import com.belrerel.store253.R;

/**
 * Picks whose bill it is from the family popup and closes it.
 */
class FriendClickListener implements View.OnClickListener {

    final RechargeWaterCostActivity activity;
    private final ImageView icon;

    FriendClickListener(RechargeWaterCostActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        icon.setVisibility(View.VISIBLE);
        activity.family = activity.getString(R.string.the_friend);
        activity.familyText.setText(activity.family);
        activity.familyPopup.dismiss();
        // clearAnimation drops the animation set on popupLayout, so it does not carry over to the
        // next opening.
        activity.popupLayout.clearAnimation();
    }
}
