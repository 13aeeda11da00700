/*
 * Turns the payment result posted to the pay-way screen's handler into a jump to the payment
 * result screen, then closes that screen. A message with what == 1 carries the result map in obj.
 * The result status picks the type extra. The TopUp_Order preference, read at the moment the
 * message arrives, picks the from extra.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.wxapi.PayResultsEntryActivity;
import alipay.PayResult;

import java.util.Map;

class AlipayResultHandler extends Handler {
  final PayWayActivity activity;

  AlipayResultHandler(PayWayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Only what == 1 is handled; any other message is ignored and leaves the activity open.
    switch (msg.what) {
      case 1: {
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        String resultStatus = payResult.getResultStatus();
        // resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
          Intent intent = new Intent(activity, PayResultsEntryActivity.class);
          // type 1 marks success on the result screen; the other branch sends 2 for the same
          // screen.
          intent.putExtra("type", "1");
          String orderType = PreferenceHelper.getInstance().getPreferences()
                  .getString("TopUp_Order", "");
          // orderType 为 "TopUp" 时是充值, 否则是订单
          if (orderType != null && orderType.equals("TopUp")) {
            intent.putExtra("from", "2");
          } else {
            intent.putExtra("from", "1");
          }
          activity.startActivity(intent);
        } else {
          // 判断resultStatus 为非"9000"则代表可能支付失败
          Intent intent = new Intent(activity, PayResultsEntryActivity.class);
          intent.putExtra("type", "2");
          String orderType = PreferenceHelper.getInstance().getPreferences()
                  .getString("TopUp_Order", "");
          // Same TopUp_Order check as the success branch: from is 2 for a top-up and 1 otherwise,
          // including when the preference is missing and reads as the empty default.
          if (orderType != null && orderType.equals("TopUp")) {
            intent.putExtra("from", "2");
          } else {
            intent.putExtra("from", "1");
          }
          activity.startActivity(intent);

          TextUtils.equals(resultStatus, "8000");
        }

        // Runs for both outcomes, after the result screen has been started, so the pay-way screen
        // does not stay behind it.
        activity.finish();
        break;
      }
    }
  }
}
