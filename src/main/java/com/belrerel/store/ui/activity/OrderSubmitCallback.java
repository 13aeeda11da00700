/*
 * Handles the reply to an order submission on the pay-way screen and hands the order to the chosen
 * payment path. The order id, code, sum, goods name and description are read from the reply, with
 * fixed placeholder names when missing. The order id is saved to the Callback_Order_ID preference
 * before any payment starts. The WeChat and Alipay results come back through the activity's
 * payResultHandler and orderHandler.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.belrerel.store253.R;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.wxapi.PayResultsEntryActivity;
import app.pay.WechatPayHelper;
import app.task.ApiResponse;
import callback.ResponseCallback;
import alipay.PaymentTask;

class OrderSubmitCallback implements ResponseCallback {

  private final ApiResponse response;
  final PayWayActivity activity;
  private final String payType;
  private final int amount;

  OrderSubmitCallback(PayWayActivity activity, ApiResponse data, String payType, int amount) {
    this.activity = activity;
    this.response = data;
    this.payType = payType;
    this.amount = amount;
  }

  @Override
  public void onSuccess() {
    if (response.code == 1000 && response.data != null && response.data.size() != 0) {
      String orderId = "";
      String orderCode = "";
      String orderSum = "";
      String goodsName = "商品名称";
      String goodsDesc = "商品描述";
      if (response.data.get("oid") != null && !response.data.get("oid").equals("")) {
        orderId = response.data.get("oid").toString();
      }

      // commit writes synchronously, so the id is stored before any payment below begins. An empty
      // string is saved when oid is missing.
      PreferenceHelper.getInstance().getEditor()
              .putString("Callback_Order_ID", orderId).commit();

      if (response.data.get("ocode") != null && !response.data.get("ocode").equals("")) {
        orderCode = response.data.get("ocode").toString();
      }
      if (response.data.get("sum") != null && !response.data.get("sum").equals("")) {
        orderSum = response.data.get("sum").toString();
      }
      if (response.data.get("gname") != null && !response.data.get("gname").equals("")) {
        goodsName = response.data.get("gname").toString();
      }
      if (response.data.get("desc") != null && !response.data.get("desc").equals("")) {
        goodsDesc = response.data.get("desc").toString();
      }
      // paytype==4, 微信; paytype==3, 支付宝
      if (payType.equals("4")) {
        // The final "1" is passed on the order path; the recharge flow passes "2" to the same
        // helper.
        WechatPayHelper wechatPay = new WechatPayHelper(
                activity, activity.payResultHandler, orderId, "1");
        wechatPay.pay();
      } else if (payType.equals("3")) {
        PaymentTask task = new PaymentTask(activity, activity.orderHandler,
                orderCode, goodsName, goodsDesc, orderSum,"1");
        task.execute();

      } else if (payType.equals("2")) {
        // amount 为 1 时直接跳转支付结果页
        if (amount == 1) {
          Intent intent = new Intent(activity, PayResultsEntryActivity.class);
          intent.putExtra("type", "1");
          intent.putExtra("from", "1");
          activity.startActivity(intent);
          activity.finish();
        }
      } else {
        // Any payType other than 4, 3 or 2 is treated as done: a success toast, then the screen
        // closes.
        Toast.makeText(activity,
                activity.getResources().getString(R.string.order_submitted_successfully),
                Toast.LENGTH_SHORT).show();
        activity.finish();
      }
    } else {
      Toast.makeText(activity, activity.getResources().getString(R.string.failure),
              Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure() {
    Toast.makeText(activity, activity.getResources().getString(R.string.failure),
            Toast.LENGTH_SHORT).show();
  }
}
