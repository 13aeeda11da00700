/*
 * Handles the order-submission response on the payment screen and starts the matching payment
 * flow. On code 1000 with non-empty data it builds the order details from response fields, falling
 * back to the account and amount passed in and to a label picked by the activity's payFrom code.
 * It then hands those details to WechatPayHelper or PaymentTask. Code 1002 shows a message chosen
 * by payFrom, and other codes or a failed request show the generic submission failure.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.ResponseCallback;
import config.AppFormats;
import alipay.PaymentTask;
import app.task.ApiResponse;
import app.pay.WechatPayHelper;
import com.belrerel.store253.R;

class PaySubmitCallback implements ResponseCallback {

    final PayWayStyleActivity activity;
    private final ApiResponse apiResponse;
    private final String account;
    private final String amount;
    private final String payType;

    PaySubmitCallback(PayWayStyleActivity activity, ApiResponse apiResponse,
                      String account, String amount, String payType) {
        this.activity = activity;
        this.apiResponse = apiResponse;
        this.account = account;
        this.amount = amount;
        this.payType = payType;
    }

    @Override
    public void onSuccess() {
        // The data map must be present and non-empty; code 1000 with an empty map goes to the
        // final else, not to the 1002 branch.
        if (apiResponse.code == 1000 && apiResponse.data != null
                && !apiResponse.data.equals("") && apiResponse.data.size() != 0) {

            // oid and billid stay empty unless the response supplies them; rechargeAcount and
            // payAmount start from the constructor arguments.
            String oid = "";
            String billid = "";
            String rechargeAcount = account;
            String payAmount = amount;
            String itemName = "";

            // The default label depends on payFrom, and for "1" it is built from the activity's
            // family and itemName around a fixed middle part. A payFrom outside these five codes
            // leaves the label empty.
            if (activity.payFrom.equals("4")) {
                itemName = "话费充值";
            } else if (activity.payFrom.equals("5")) {
                itemName = "流量充值";
            } else if (activity.payFrom.equals("1")) {
                itemName = activity.family + "水电煤充值" + activity.itemName;
            } else if (activity.payFrom.equals("7")) {
                itemName = "Q币充值";
            } else if (activity.payFrom.equals("15")) {
                itemName = "零钱充值";
            }

            if (apiResponse.data.get("oid") != null
                    && !apiResponse.data.get("oid").equals("")) {
                oid = apiResponse.data.get("oid").toString();
            }

            if (apiResponse.data.get("billid") != null
                    && !apiResponse.data.get("billid").equals("")) {
                billid = apiResponse.data.get("billid").toString();
            }

            if (apiResponse.data.get("recharge_account") != null
                    && !apiResponse.data.get("recharge_account").equals("")) {
                rechargeAcount = apiResponse.data.get("recharge_account")
                        .toString();
            }

            // sale_amount replaces the passed amount only when it parses to a non-zero float, and
            // Float.parseFloat throws NumberFormatException on non-numeric text. Example: "12.5"
            // is parsed to 12.5 and payAmount becomes priceFormat's rendering of it, while "0"
            // keeps the original amount.
            if (apiResponse.data.get("sale_amount") != null
                    && !apiResponse.data.get("sale_amount").equals("")
                    && Float.parseFloat(apiResponse.data.get("sale_amount")
                    .toString()) != 0) {
                float a = Float.parseFloat(apiResponse.data.get(
                        "sale_amount").toString());
                payAmount = AppFormats.priceFormat.format(a);
            }

            // A server item_name overrides the payFrom label chosen above.
            if (apiResponse.data.get("item_name") != null
                    && !apiResponse.data.get("item_name").equals("")) {
                itemName = apiResponse.data.get("item_name")
                        .toString();
            }

            if (apiResponse.data.get("class_type") != null
                    && !apiResponse.data.get("class_type").equals("")) {
                apiResponse.data.get("class_type").toString();
            }

            // orderName joins account and label with one space, so account A1 and label X give "A1
            // X"; it is used only on the non-"15" path.
            String orderName = rechargeAcount
                    + " " + itemName;

            // payAmount is parsed again here, so the formatted value must still parse as a float;
            // a zero or negative amount shows the invalid-price toast instead of starting payment.
            if (payAmount != null && !payAmount.equals("")
                    && Float.parseFloat(payAmount) > 0) {

                // For payFrom "15", payType "4" pays through WechatPayHelper using oid, and
                // payType "3" pays through PaymentTask using billid and the bare item label; any
                // other payType starts nothing. Other payFrom codes go through PaymentTask with
                // billid and orderName.
                if (activity.payFrom.equals("15")) {
                    if (payType.equals("4")) {
                        new WechatPayHelper(activity, activity.paymentResultHandler, oid, "3").pay();
                    } else if (payType.equals("3")) {
                        new PaymentTask(activity, activity.payConfigHandler,
                                billid, itemName, itemName, payAmount, "3").execute();
                    }
                } else {
                    new PaymentTask(activity, activity.payConfigHandler,
                            billid, orderName, orderName, payAmount, "4").execute();
                }
            } else {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.price_zero_submitted_invalid),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (apiResponse.code == 1002) {
            // Each payFrom code has its own message for code 1002, and a payFrom outside the five
            // listed shows nothing.
            if (activity.payFrom.equals("4")) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.please_customer_service),
                        Toast.LENGTH_SHORT).show();
            } else if (activity.payFrom.equals("5")) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.please_customer_service2),
                        Toast.LENGTH_SHORT).show();
            } else if (activity.payFrom.equals("1")) {
                Toast.makeText(activity, activity.getResources()
                                .getString(R.string.orders_submitted_fail),
                        Toast.LENGTH_SHORT).show();
            } else if (activity.payFrom.equals("7")) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.orders_submitted_fail),
                        Toast.LENGTH_SHORT).show();
            } else if (activity.payFrom.equals("15")) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.orders_submitted_fail),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.orders_submitted_fail),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure() {
        Toast.makeText(
                activity,
                activity.getResources().getString(
                        R.string.orders_submitted_fail),
                Toast.LENGTH_SHORT).show();
    }
}
