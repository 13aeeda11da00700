/*
 * Handles the order submission reply. On code 1000 with oid and sum, it clears the shared cart for
 * orders from source "4". It then opens the pay-way screen for a positive sum, or the pay-result
 * screen otherwise, and finishes the activity. Codes 1005, 1007, 1008, 1010 and 1011 each map to
 * their own long toast. Anything else, or a transport failure, shows the generic submit-failure
 * toast.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.belrerel.store253.R;
import com.belrerel.store253.wxapi.PayResultsEntryActivity;
import com.belrerel.store.common.util.PreferenceHelper;

import session.UserSession;
import callback.ResponseCallback;
import app.task.ApiResponse;

/**
 * Order submission response parsing.
 */
class CheckOrderSubmitCallback implements ResponseCallback {
    final MyCheckOrderActivity activity;
    private final ApiResponse response;

    CheckOrderSubmitCallback(MyCheckOrderActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000 && response.data != null && !response.data.equals("") && response.data.size() != 0) {
            // Both oid and sum are required. A success reply missing either only shows the failure
            // toast and keeps the activity open.
            if (response.data.get("oid") != null && !response.data.get("oid").equals("") &&
                    response.data.get("sum") != null && !response.data.get("sum").equals("")) {
                String orderId = response.data.get("oid").toString();
                String orderSum = response.data.get("sum").toString();
                String giftItems = "";

                // kmoney is optional and is forwarded as an empty string when absent.
                if (response.data.get("kmoney") != null && !response.data.get("kmoney").equals("")) {
                    giftItems = response.data.get("kmoney").toString();
                }

                // Only orders with fromSource "4" clear the cart. The SugooCar flag is saved with
                // commit, which writes to preferences synchronously.
                if (activity.fromSource.equals("4") && UserSession.cartList != null && UserSession.cartList.size() > 0) {
                    UserSession.cartList.clear();
                    PreferenceHelper.getInstance().getEditor().putBoolean("SugooCar", true).commit();
                }

                // A sum of zero or less skips payment. A non-numeric sum makes parseFloat throw
                // NumberFormatException.
                if (orderSum != null && !orderSum.equals("") && Float.parseFloat(orderSum) > 0) {
                    Intent payIntent = new Intent(activity, PayWayActivity.class);
                    payIntent.putExtra("oid", orderId);
                    payIntent.putExtra("sum", orderSum);
                    payIntent.putExtra("kmoney", giftItems);
                    activity.startActivity(payIntent);
                } else {
                    // 无需支付，直接跳转支付结果页；Callback_Order_ID 为订单回调ID
                    PreferenceHelper.getInstance().getEditor().putString("Callback_Order_ID", orderId).commit();
                    // No oid extra is set on this intent. The id is only written to preferences
                    // just above.
                    Intent payIntent = new Intent(activity, PayResultsEntryActivity.class);
                    payIntent.putExtra("type", "1");
                    payIntent.putExtra("from", "1");
                    activity.startActivity(payIntent);
                }
                // Finishing after startActivity leaves the new screen on top and takes checkout
                // off the back stack.
                activity.finish();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (response.code == 1005) {
            String goodsName = "";
            // gname and a dash go before the stock message; both are left out when gname is absent.
            if (response.data != null && response.data.get("gname") != null && !response.data.get("gname").equals("")) {
                goodsName = response.data.get("gname").toString() + " - ";
            }
            Toast.makeText(activity, goodsName + activity.getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
        } else if (response.code == 1007) {
            Toast.makeText(activity, activity.getResources().getString(R.string.price_zero_submitted_invalid2), Toast.LENGTH_LONG).show();
        } else if (response.code == 1008) {
            Toast.makeText(activity, activity.getResources().getString(R.string.balance_price_zero_submitted_invalid2), Toast.LENGTH_LONG).show();
        } else if (response.code == 1010) {
            Toast.makeText(activity, activity.getResources().getString(R.string.balance_price_zero_submitted_invalid), Toast.LENGTH_LONG).show();
        } else if (response.code == 1011) {
            Toast.makeText(activity, activity.getResources().getString(R.string.more_than_buying_quantity), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
    }
}
