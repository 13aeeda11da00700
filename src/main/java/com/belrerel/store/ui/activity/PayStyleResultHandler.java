/*
 * Turns the payment result message posted to the pay-way style screen into a jump to the result
 * screen and closes that screen. Here from is always 2 and no preference is read. Only the type
 * extra changes: 1 for status 9000 and 2 otherwise.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrerel.store253.wxapi.PayResultsEntryActivity;
import alipay.PayResult;

import java.util.Map;

class PayStyleResultHandler extends Handler {
  final PayWayStyleActivity activity;

  PayStyleResultHandler(PayWayStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        String resultStatus = payResult.getResultStatus();
        // resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
          Intent intent = new Intent(activity, PayResultsEntryActivity.class);
          intent.putExtra("type", "1");
          intent.putExtra("from", "2");
          activity.startActivity(intent);
        } else {
          // 判断resultStatus 为非"9000"则代表可能支付失败
          Intent intent = new Intent(activity, PayResultsEntryActivity.class);
          intent.putExtra("type", "2");
          intent.putExtra("from", "2");
          activity.startActivity(intent);

          TextUtils.equals(resultStatus, "8000");
        }

        // Runs after either result screen is started, so the style screen closes after every what
        // == 1 message.
        activity.finish();
        break;
      }
    }
  }
}
