/*
 * Handles the result of an order request made from the detail screen. Code 1000 shows the success
 * toast and finishes MyOrderDetailActivity. Other codes, or a failed request, show the failure
 * toast and keep the screen open.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.task.AddressResponse;
import callback.ResponseCallback;
import com.belrerel.store253.R;

class OrderCancelCallback implements ResponseCallback {
    final MyOrderDetailActivity activity;
private final AddressResponse response;
OrderCancelCallback(MyOrderDetailActivity activity, AddressResponse response) {
this.activity = activity;
this.response = response;
}

@Override
public void onSuccess() {
    if (response.code == 1000){
        Toast.makeText(activity, activity.getResources().getString(
                R.string.the_success), Toast.LENGTH_SHORT).show();
        activity.finish();
    }else{
        Toast.makeText(activity, activity.getResources().getString(
                R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
@Override
public void onFailure() {
    Toast.makeText(activity, activity.getResources().getString(
            R.string.failure), Toast.LENGTH_SHORT).show();
}
}
