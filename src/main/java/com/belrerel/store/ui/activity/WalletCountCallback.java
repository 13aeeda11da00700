/*
 * Shows a count in couponText on MyWalletActivity from a PublicListTask result. With resultCode
 * 1000 the count is the size of results; otherwise, or when results is null or empty, or when the
 * request fails, it is 0.
 */
package com.belrerel.store.ui.activity;

import app.task.PublicListTask;
import callback.ResponseCallback;

class WalletCountCallback implements ResponseCallback {
    final MyWalletActivity activity;
private final PublicListTask response;

WalletCountCallback(MyWalletActivity activity, PublicListTask response) {
this.activity = activity;
this.response = response;
}

@Override
public void onSuccess() {
    if(response.resultCode==1000){
        if(response.results!=null&&
                response.results.size()!=0){
            activity.couponText.setText(response.results.size()+"");
        }else{
            activity.couponText.setText("0");
        }
    }else{
        activity.couponText.setText("0");
    }
}
@Override
public void onFailure() {
    activity.couponText.setText("0");
}
}
