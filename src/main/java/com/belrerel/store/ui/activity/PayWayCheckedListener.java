/*
 * Recomputes the amount left to pay when the use-balance toggle changes on the pay-way screen.
 * With a positive kmoneyAmount, checking sets payMtype 1 and subtracts that balance from
 * orderSumValue. Unchecking sets payMtype 2 and shows the full sum. With no balance the toggle is
 * forced back off.
 */
package com.belrerel.store.ui.activity;

import android.widget.CompoundButton;

import app.shop.misc.ViewAnimUtil;

class PayWayCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final PayWayActivity activity;

  PayWayCheckedListener(PayWayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (activity.kmoneyAmount > 0.0f) {
      float useMoney = 0.0f;
      if (isChecked) {
        useMoney = activity.kmoneyAmount;
        activity.payMtype = 1; // 选择卡金和剩余金额
      } else {
        activity.payMtype = 2; // 不选择卡金
        activity.canSelect = true;
      }

      if (useMoney < activity.orderSumValue) {
        activity.canSelect = true;
        // Example: a sum of 25.5 and a balance of 10 give 15.5, so priceText2 shows "15" and
        // decimalText2 shows the dot plus getDecimalPart of 15.5 and 15.
        float sum = activity.orderSumValue - useMoney;
        int sumInt = (int) Math.floor(sum);
        activity.priceText2.setText(sumInt+"");
        activity.decimalText2.setText("."+ViewAnimUtil.getDecimalPart(sum, sumInt));
      } else {
        // When the balance covers the whole sum, the other payment choice is cleared with an empty
        // type and locked, and 0.00 is shown.
        activity.selectPaymentType("");
        activity.canSelect = false;
        activity.priceText2.setText("0");
        activity.decimalText2.setText(".00");
      }
    } else {
      activity.useKmoneyToggle.setChecked(false);
      activity.payMtype = 2;
      activity.canSelect = true;
    }

  }
}
