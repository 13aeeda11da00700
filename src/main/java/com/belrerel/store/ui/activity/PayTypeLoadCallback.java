/*
 * Shows or hides the payment option rows on the pay-way screen from the pay types the server
 * allows, matching digits of the paytype string by substring. The cash row and its divider appear
 * when paytype contains 1, unless the screen's fromSource is 2 or 3. A failed request or empty
 * data only shows a toast and leaves the rows unchanged.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;
import app.task.ApiResponse;
import callback.ResponseCallback;

class PayTypeLoadCallback implements ResponseCallback {

  private final ApiResponse response;
  final PayWayActivity activity;

  PayTypeLoadCallback(PayWayActivity activity, ApiResponse data) {
    this.activity = activity;
    this.response = data;
  }

  @Override
  public void onSuccess() {
    if (response.code != 1000 || response.data == null || response.data.size() == 0) {
      Toast.makeText(activity,
              activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT)
              .show();
    } else {
      if (response.data.get("paytype") != null && !response.data.get("paytype").equals("")) {
        String payType = response.data.get("paytype").toString();
        // 微信
        if (payType.indexOf("4") != -1) {
          activity.wechatLayout.setVisibility(View.VISIBLE);
        } else {
          activity.wechatLayout.setVisibility(View.GONE);
        }
        // 支付宝
        if (payType.indexOf("3") != -1) {
          activity.alipayLayout.setVisibility(View.VISIBLE);
        } else {
          activity.alipayLayout.setVisibility(View.GONE);
        }
        // 不支持零钱支付
        activity.smallChangeLayout.setVisibility(View.GONE);

        // 现金支付
        if (activity.fromSource.equals("2") || activity.fromSource.equals("3")) {
          activity.cashLayout.setVisibility(View.GONE);
          activity.lineView.setVisibility(View.GONE);
        } else {
          // Example: paytype "134" with another fromSource shows the WeChat, Alipay and cash rows,
          // while "3" shows only Alipay.
          if (payType.indexOf("1") != -1) {
            activity.cashLayout.setVisibility(View.VISIBLE);
            activity.lineView.setVisibility(View.VISIBLE);
          } else {
            activity.cashLayout.setVisibility(View.GONE);
            activity.lineView.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  @Override
  public void onFailure() {
    Toast.makeText(activity,
            activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT)
            .show();
  }
}
