/*
 * Handles the result of an order list action on MyOrderActivity. Code 1000 shows a success toast,
 * then either reloads the orders for the current status or removes one row from the shared
 * UserSession.publicList and refreshes the adapter. Other codes and failed requests show a failure
 * toast.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.task.AddressResponse;
import session.UserSession;
import callback.ResponseCallback;
import com.belrerel.store253.R;

class OrderActionCallback implements ResponseCallback {
    final MyOrderActivity activity;
private final AddressResponse response;
private final int type;private final int position;OrderActionCallback(MyOrderActivity activity, AddressResponse response ,int type,int position) {
    this.activity = activity;
    this.response = response;
    this.type=type;
this.position=position;
}

@Override
public void onSuccess() {
    // Any type other than 1, 2 or 3 gets the success toast but changes nothing else.
    if (response.code == 1000){
        Toast.makeText(activity, activity.getResources().getString(
                R.string.the_success), Toast.LENGTH_SHORT).show();
        // Types 1 and 2 move the order to another status, so the list reloads. Type 3 removes the
        // row locally, so position must index UserSession.publicList.
        if(type==1||type==2){
            activity.reloadOrders(activity.orderStatus);
        }else if(type==3){
            UserSession.publicList.remove(position);
            activity.orderAdapter.notifyDataSetChanged();
        }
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
