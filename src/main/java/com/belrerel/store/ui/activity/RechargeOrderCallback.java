/*
 * Handles the reply to creating a top-up order on the pay-way screen and starts the chosen
 * payment. The order id and recharge code are read from the reply and stay empty when missing.
 * WeChat pays by order id, while Alipay pays by recharge code with the amount string as the sum.
 * payType 2 asks the activity to check the order status with both values. Both outside payment
 * paths pass "2", where order payments pass "1", and report back through the activity's handlers.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store253.R;
import app.pay.WechatPayHelper;
import app.task.ApiResponse;
import callback.ResponseCallback;
import alipay.PaymentTask;

class RechargeOrderCallback implements ResponseCallback {

  private final ApiResponse response;
  final PayWayActivity activity;
  private final String payType;
  private final String amount;

  RechargeOrderCallback(PayWayActivity activity, ApiResponse response, String payType, String amount) {
    this.activity = activity;
    this.response = response;
    this.payType = payType;
    this.amount = amount;
  }

  @Override
  public void onSuccess() {
    if (response.code == 1000 && response.data != null && response.data.size() != 0) {
      String orderId = "";
      String rechargeCode = "";
      if (response.data.get("oid") != null
              && !response.data.get("oid").equals("")) {
        orderId = response.data.get("oid").toString();
      }

      if (response.data.get("recharge_code") != null
              && !response.data.get("recharge_code").equals("")) {
        rechargeCode = response.data.get("recharge_code").toString();
      }

      // paytype==4, 微信; paytype==3, 支付宝
      if (payType.equals("4")) {
        // 调用微信支付
        WechatPayHelper wechatPay = new WechatPayHelper(
                activity, activity.payResultHandler, orderId, "2");
        wechatPay.pay();
      } else if (payType.equals("3")) {
        // 调用支付宝支付
        PaymentTask task = new PaymentTask(activity, activity.orderHandler,
                rechargeCode, "充值", "充值豆子", amount, "2");
        task.execute();
      } else if (payType.equals("2")) {
        // Either value may still be an empty string here when the reply lacked oid or
        // recharge_code.
        activity.checkOrderStatus(orderId, rechargeCode);
      } else {
        // An unknown payType shows the failure toast and keeps the screen open.
        Toast.makeText(activity,
                activity.getResources().getString(R.string.failure),
                Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(activity,
              activity.getResources().getString(R.string.failure),
              Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure() {
    Toast.makeText(activity,
            activity.getResources().getString(R.string.failure),
            Toast.LENGTH_SHORT).show();
  }
}
