/*
 * Reports the outcome of a payment request from the pay-way screen with a toast and then closes
 * that screen. The response is captured at construction and read when onSuccess runs. Code 1000
 * shows the submitted message and 1003 the havenot_gold message. Every other code, or a failed
 * request, shows payment failure.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store253.R;
import app.task.AddressResponse;
import callback.ResponseCallback;

class GoldPaymentCallback implements ResponseCallback {

  private final AddressResponse response;
  final PayWayActivity activity;

  GoldPaymentCallback(PayWayActivity activity, AddressResponse data) {
    this.activity = activity;
    this.response = data;
  }

  @Override
  public void onSuccess() {
    if (response.code == 1000) {
      Toast.makeText(activity,
              activity.getResources().getString(R.string.order_submitted_successfully),
              Toast.LENGTH_SHORT).show();
    } else if (response.code == 1003) {
      Toast.makeText(activity,
              activity.getResources().getString(R.string.havenot_gold),
              Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity,
              activity.getResources().getString(R.string.payment_failure),
              Toast.LENGTH_SHORT).show();
    }
    // Reached for every response code, so the screen closes even after an error toast.
    activity.finish();
  }

  @Override
  public void onFailure() {
    Toast.makeText(activity,
            activity.getResources().getString(R.string.payment_failure),
            Toast.LENGTH_SHORT).show();
    activity.finish();
  }
}
