/*
 * Shows or hides the payment option rows on the pay-way style screen from the server's list of
 * allowed pay types. The paytype value is matched by substring, so "34" shows both the WeChat and
 * Alipay rows. Whenever paytype is present, the small-change and cash rows are hidden and the
 * divider line is shown. On a failed request, a code other than 1000, or empty data, every row and
 * the line are hidden and a failure toast appears.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;
import app.task.ApiResponse;
import callback.ResponseCallback;

class PayStyleLoadCallback implements ResponseCallback {

  private final ApiResponse response;
  final PayWayStyleActivity activity;

  PayStyleLoadCallback(PayWayStyleActivity activity, ApiResponse data) {
    this.activity = activity;
    this.response = data;
  }

  @Override
  public void onSuccess() {
    if (response.code != 1000 || response.data == null || response.data.size() == 0) {
      Toast.makeText(activity,
              activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
      activity.wechatPaymentLay.setVisibility(View.GONE);
      activity.alipayPaymentLay.setVisibility(View.GONE);
      activity.smallChangeLay.setVisibility(View.GONE);
      activity.cashOnDeliveryLay.setVisibility(View.GONE);
      activity.lineLayout.setVisibility(View.GONE);
    } else {
      // A response with data but no paytype leaves all rows as they were, without a toast.
      if (response.data.get("paytype") != null
              && !response.data.get("paytype").equals("")) {
        String payType = response.data.get("paytype").toString();
        // 微信
        if (payType.indexOf("4") != -1) {
          activity.wechatPaymentLay.setVisibility(View.VISIBLE);
        } else {
          activity.wechatPaymentLay.setVisibility(View.GONE);
        }
        // 支付宝
        if (payType.indexOf("3") != -1) {
          activity.alipayPaymentLay.setVisibility(View.VISIBLE);
        } else {
          activity.alipayPaymentLay.setVisibility(View.GONE);
        }
        // 不支持零钱支付
        activity.smallChangeLay.setVisibility(View.GONE);

        // 现金支付
        activity.cashOnDeliveryLay.setVisibility(View.GONE);
        activity.lineLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onFailure() {
    Toast.makeText(activity,
            activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    activity.wechatPaymentLay.setVisibility(View.GONE);
    activity.alipayPaymentLay.setVisibility(View.GONE);
    activity.smallChangeLay.setVisibility(View.GONE);
    activity.cashOnDeliveryLay.setVisibility(View.GONE);
    activity.lineLayout.setVisibility(View.GONE);
  }
}
