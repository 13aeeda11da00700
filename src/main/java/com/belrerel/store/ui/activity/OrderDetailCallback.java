/*
 * Turns an order detail response into the MyOrderDetailActivity screen. On code 1000 with a
 * non-empty map, it stores the map in shopInfo and binds the goods list. It then fills the order
 * number, shop name, payment method, fee and discount rows, goods subtotal, balance rows, and the
 * buyer details decoded from the saddress JSON. Last, it sets the status text and action buttons.
 * Most money rows show only when their amount is above zero, and several amounts go into activity
 * fields that the subtotal reads. A rejected or failed response binds an empty goods adapter and
 * toasts.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.goods.GoodsListAdapter;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import config.AppFormats;
import callback.ResponseCallback;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;

class OrderDetailCallback implements ResponseCallback {
    final MyOrderDetailActivity activity;
    private final ApiResponse response;
    OrderDetailCallback(MyOrderDetailActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // Code 1000 plus a non-null, non-empty map is required; anything else takes the else
        // branch at the end.
        if(response.code==1000&&response.data!=null&&
                !response.data.equals("")&&response.data.size()!=0){
                activity.shopInfo = response.data;

                // A missing or empty goods entry leaves goodsList as it was before this response;
                // a value that is not a list throws ClassCastException at the cast.
                if(activity.shopInfo.get("goods")!=null&&
                        !activity.shopInfo.get("goods").equals("")){
                    activity.goodsList = (ArrayList<DataMap<String,Object>>)
                            (activity.shopInfo.get("goods"));
                }

                // A new adapter replaces any earlier one each time a response arrives.
                activity.goodsAdapter = new GoodsListAdapter(activity,
                        activity.goodsList);
                activity.listView.setAdapter(activity.goodsAdapter);

                if(activity.shopInfo.get("ocode")!=null&&
                        !activity.shopInfo.get("ocode").equals(""))
                    activity.orderNumber.setText(activity.shopInfo.get("ocode")
                            .toString());

                // The shop name also prefixes the send_out_goods string, e.g. name "X" gives "X"
                // followed by that text.
                if(activity.shopInfo.get("appname")!=null&&
                        !activity.shopInfo.get("appname").equals("")){
                    activity.shopName.setText(activity.shopInfo.get("appname")
                            .toString());

                    activity.deliverGoods.setText(activity.shopInfo.get("appname")
                            .toString()+activity.getResources().getString(
                            R.string.send_out_goods));
                }

                // paytype is compared as text: "1" to "4" each pick a payment string, and anything
                // else, including a missing or non-String value, shows
                // not_selected_payment_method.
                if(activity.shopInfo.get("paytype")!=null&&
                        activity.shopInfo.get("paytype").equals("1")){
                    activity.payWayText.setText(activity.getResources().getString(
                            R.string.cash_on_delivery));
                }else if(activity.shopInfo.get("paytype")!=null&&
                        activity.shopInfo.get("paytype").equals("2")){
                    activity.payWayText.setText(activity.getResources().getString(
                            R.string.small_change_payment));
                }else if(activity.shopInfo.get("paytype")!=null&&
                        activity.shopInfo.get("paytype").equals("3")){
                    activity.payWayText.setText(activity.getResources().getString(
                            R.string.alipay_payment));
                }else if(activity.shopInfo.get("paytype")!=null&&
                        activity.shopInfo.get("paytype").equals("4")){
                    activity.payWayText.setText(activity.getResources().getString(
                            R.string.wechat_payment));
                }else{
                    activity.payWayText.setText(activity.getResources().getString(
                            R.string.not_selected_payment_method));
                }

                // express is parsed into deductionAmount, which the freight row shows and the
                // subtotal subtracts; without it, the field keeps its prior value.
                if(activity.shopInfo.get("express")!=null&&
                        !activity.shopInfo.get("express").equals("")){
                    activity.deductionAmount = Float.parseFloat(
                            activity.shopInfo.get("express").toString());
                }

                // The freight row is always filled, e.g. express "5" gives "+ ", the currency
                // symbol, then 5 formatted by priceFormat.
                activity.freight.setText("+ "+activity.getResources().getString(
                        R.string.currency_symbol)+
                        AppFormats.priceFormat.format(
                                activity.deductionAmount));

                // oamount is kept both as the raw text sumText and as payMoney, which drives the
                // price display, the subtotal and the pay button.
                if(activity.shopInfo.get("oamount")!=null&&
                        !activity.shopInfo.get("oamount").equals("")){
                    activity.sumText = activity.shopInfo.get("oamount").toString();
                    // Non-numeric text throws NumberFormatException out of onSuccess here, as it
                    // does at every Float.parseFloat call in this method.
                    activity.payMoney = Float.parseFloat(activity.sumText);
                }

                // The total is split across two views, e.g. payMoney 25.8 gives "25" in the large
                // text. The decimal part comes from ViewAnimUtil.getDecimalPart.
                int payMoneyInt = (int) Math.floor(activity.payMoney);
                activity.price.setText(payMoneyInt + "");
                activity.priceDecimalPart.setText("." + ViewAnimUtil.getDecimalPart(activity.payMoney, payMoneyInt));

                // Only a positive box_fee is kept; zero or negative leaves 0, which hides the row
                // below.
                float boxFee = 0;
                if (response.data.get("box_fee")!= null
                        && !response.data.get("box_fee").equals("")) {
                    if (Float.parseFloat(response.data.get("box_fee").toString()) > 0){
                        boxFee = Float.parseFloat(response.data.get("box_fee").toString());
                    }
                }
                if (boxFee > 0){
                    activity.boxFeeLayout.setVisibility(View.VISIBLE);
                    activity.boxFee.setText("+ "+activity.getResources().getString(
                            R.string.currency_symbol)+
                            AppFormats.priceFormat.format(boxFee));
                }else{
                    activity.boxFeeLayout.setVisibility(View.GONE);
                }

                // cut_money goes into the activity field discountAmount with no sign check and
                // keeps its prior value when missing.
                if(response.data.get("cut_money")!=null&&
                        !response.data.get("cut_money").equals("")){
                    activity.discountAmount = Float.parseFloat(
                            response.data.get("cut_money").toString());
                }

                // The text is set before the visibility test, so a hidden row still holds "- "
                // plus the formatted amount.
                activity.immediatelyMinusMoney.setText("- "+
                        activity.getResources().getString(R.string.currency_symbol)+
                        AppFormats.priceFormat.format(
                                activity.discountAmount));

                if (activity.discountAmount > 0){
                    activity.immediatelyMinusLayout.setVisibility(View.VISIBLE);
                }else{
                    activity.immediatelyMinusLayout.setVisibility(View.GONE);
                }

                // coupon_money, expend_balance_money, expend_money and discountmoney follow one
                // pattern: a positive parsed value is kept, otherwise the local amount stays 0 and
                // its row is hidden.
                float couponMoney = 0;
                if (response.data.get("coupon_money")!= null
                        && !response.data.get("coupon_money").equals("")) {
                    if (Float.parseFloat(response.data.get("coupon_money").toString()) > 0){
                        couponMoney = Float.parseFloat(response.data.get("coupon_money").toString());
                    }
                }
                activity.couponMoney.setText("- "+
                        activity.getResources().getString(R.string.currency_symbol)+
                        AppFormats.priceFormat.format(
                                couponMoney));

                if (couponMoney > 0){
                    activity.couponLayout.setVisibility(View.VISIBLE);
                }else{
                    activity.couponLayout.setVisibility(View.GONE);
                }

                float deductionMoney = 0;
                if (response.data.get("expend_balance_money")!= null
                        && !response.data.get("expend_balance_money").equals("")) {
                    if (Float.parseFloat(response.data.get("expend_balance_money").toString()) > 0){
                        deductionMoney = Float.parseFloat(response.data.get("expend_balance_money").toString());
                    }
                }
                activity.deductionMoney.setText("- "+
                        activity.getResources().getString(R.string.currency_symbol)+
                        AppFormats.priceFormat.format(
                                deductionMoney));

                if (deductionMoney > 0){
                    activity.deductionLayout.setVisibility(View.VISIBLE);
                }else{
                    activity.deductionLayout.setVisibility(View.GONE);
                }

                float smallChangeMoney = 0;
                if (response.data.get("expend_money")!= null
                        && !response.data.get("expend_money").equals("")) {
                    if (Float.parseFloat(response.data.get("expend_money").toString()) > 0){
                        smallChangeMoney = Float.parseFloat(response.data.get("expend_money").toString());
                    }
                }
                activity.smallChangeMoney.setText("- "+
                        activity.getResources().getString(R.string.currency_symbol)+
                        AppFormats.priceFormat.format(
                                smallChangeMoney));

                if (smallChangeMoney > 0){
                    activity.smallChangeLayout.setVisibility(View.VISIBLE);
                }else{
                    activity.smallChangeLayout.setVisibility(View.GONE);
                }

                float membersMoney = 0;
                if (response.data.get("discountmoney")!= null
                        && !response.data.get("discountmoney").equals("")) {
                    if (Float.parseFloat(response.data.get("discountmoney").toString()) > 0){
                        membersMoney = Float.parseFloat(response.data.get("discountmoney").toString());
                    }
                }

                // Unlike the three rows above, the members row text is written only when the row
                // is shown.
                if (membersMoney > 0){
                    activity.membersMoneyLayout.setVisibility(View.VISIBLE);
                    activity.membersMoneyText.setText("- "+
                            activity.getResources().getString(R.string.currency_symbol)+
                            AppFormats.priceFormat.format(
                                    membersMoney));
                }else{
                    activity.membersMoneyLayout.setVisibility(View.GONE);
                }

                // The subtotal adds back every deduction to the paid amount and removes the
                // freight and box fees: couponMoney + payMoney - deductionAmount + discountAmount
                // + deductionMoney + smallChangeMoney - boxFee + membersMoney. E.g. payMoney 30,
                // express 5, cut_money 3, coupon_money 2, box_fee 1 and the rest 0 give 2 + 30 - 5
                // + 3 - 1 = 29.
                activity.goodsMoney.setText(activity.getResources().getString(
                        R.string.currency_symbol)+
                        AppFormats.priceFormat.format(
                                couponMoney + (activity.payMoney - activity.deductionAmount + activity.discountAmount) + deductionMoney + smallChangeMoney - boxFee + membersMoney));

                // expend_balance is shown as a plain count with no currency symbol or price
                // format; the cast truncates, e.g. "12.9" shows "- 12".
                int balanceConsumption = 0;
                if (response.data.get("expend_balance")!= null
                        && !response.data.get("expend_balance").equals("")) {
                    if (Float.parseFloat(response.data.get("expend_balance").toString()) > 0){
                        balanceConsumption = (int) Float.parseFloat(response.data.get("expend_balance").toString());
                    }
                }
                activity.balanceConsumption.setText("- "+ balanceConsumption);

                if (balanceConsumption > 0){
                    activity.balanceConsumptionLayout.setVisibility(View.VISIBLE);
                }else{
                    activity.balanceConsumptionLayout.setVisibility(View.GONE);
                }

                // give_balance follows the same truncating rule with a plus sign, e.g. "8.5" shows
                // "+ 8".
                int balanceGiving = 0;
                if (response.data.get("give_balance")!= null
                        && !response.data.get("give_balance").equals("")) {
                    if (Float.parseFloat(response.data.get("give_balance").toString()) > 0){
                        balanceGiving = (int) Float.parseFloat(response.data.get("give_balance").toString());
                    }
                }
                activity.balanceGiving.setText("+ "+ balanceGiving);

                if (balanceGiving > 0){
                    activity.balanceGivingLayout.setVisibility(View.VISIBLE);
                }else{
                    activity.balanceGivingLayout.setVisibility(View.GONE);
                }

                // kMoney is stored as raw text only when positive, otherwise it keeps its previous
                // value; nothing in this method reads it.
                if(response.data.get("kmoney")!=null&&
                        !response.data.get("kmoney").equals("")){
                    if(Float.parseFloat(response.data.get("kmoney").toString())>0){
                        activity.kMoney= response.data.get("kmoney").toString();
                    }
                }

                if(activity.shopInfo.get("addtime")!=null&&
                        !activity.shopInfo.get("addtime").equals("")){
                    activity.orderTime.setText(activity.shopInfo.get("addtime").
                            toString());
                }

                // saddress holds a JSON object string; JsonUtils.fromJsonType parses it with the
                // AddressCallback token into a string map whose uname, phone, address and area
                // codes fill the customer views.
                if(activity.shopInfo.get("saddress")!=null&&
                        !activity.shopInfo.get("saddress").equals("")){
                    String text = activity.shopInfo.get("saddress").toString();
                    if(text!=null&&!text.equals("")) {
                        activity.extraInfo = JsonUtils.fromJsonType(text,
                                new AddressCallback(this));
                    }
                }

                // extraInfo is an activity field, so when saddress is missing, a map kept from an
                // earlier response is shown again.
                if(activity.extraInfo!=null&&activity.extraInfo.size()!=0){
                    if(activity.extraInfo.get("uname")!=null&&
                            !activity.extraInfo.get("uname").equals("")){
                        activity.customerName.setText(activity.
                                extraInfo.get("uname"));
                    }

                    if(activity.extraInfo.get("phone")!=null&&
                            !activity.extraInfo.get("phone").equals("")){
                        activity.customerPhone.setText(activity.
                                extraInfo.get("phone"));
                    }

                    String sAddress = "";
                    int sProvince = 0;
                    int sCity = 0;
                    int sDistrict = 0;

                    if(activity.extraInfo.get("address") !=null&&
                            !activity.extraInfo.get("address").equals("")){
                        sAddress = activity.extraInfo.get("address");
                    }

                    // Area codes may come as float text, e.g. "12.0" becomes 12; a missing code
                    // stays 0.
                    if(activity.extraInfo.get("province") !=null&&
                            !activity.extraInfo.get("province").equals("")){
                        sProvince = (int) Float.parseFloat(activity.extraInfo.get("province"));
                    }

                    if(activity.extraInfo.get("city") !=null&&
                            !activity.extraInfo.get("city").equals("")){
                        sCity = (int) Float.parseFloat(activity.extraInfo.get("city"));
                    }

                    if(activity.extraInfo.get("district") !=null&&
                            !activity.extraInfo.get("district").equals("")){
                        sDistrict = (int) Float.parseFloat(activity.extraInfo.get("district"));
                    }

                    String province = "";
                    String city = "";
                    String district = "";

                    // Names come from cityDialog.getAreaName; a code of 0 or a null cityDialog
                    // leaves that part empty.
                    if (sProvince != 0){
                        if(activity.cityDialog != null){
                            province = activity.cityDialog.getAreaName(sProvince);
                        }
                    }

                    if (sCity != 0){
                        if(activity.cityDialog != null){
                            city = activity.cityDialog.getAreaName(sCity);
                        }
                    }

                    if (sDistrict != 0){
                        if(activity.cityDialog != null){
                            district = activity.cityDialog.getAreaName(sDistrict);
                        }
                    }

                    // The parts are joined with no separator, e.g. names "P" and "C", no district,
                    // and address "A" give "PCA".
                    activity.customerAddress.setText(province +city +district + sAddress);
                }


                // The title defaults to the_total_amount and changes to need_to_pay only in the
                // branch where pstatus is "0" and ostatus is "1".
                activity.priceTitleLayout.setText(activity.getResources().getString(R.string.the_total_amount));
                // Status comes from paytype, pstatus and ostatus, all compared as strings. Any
                // paytype other than "1" enters here; a missing paytype takes the else branch.
                // This method only ever sets buttons to VISIBLE and never hides them.
                if(activity.shopInfo.get("paytype")!=null&&
                        !activity.shopInfo.get("paytype").equals("1")){
                    // pstatus "0" with ostatus "1" shows wait_for_payment with the cancel button;
                    // pstatus "0" with any other ostatus shows the_canc.
                    if(activity.shopInfo.get("pstatus")!=null&&
                            activity.shopInfo.get("pstatus").equals("0")){
                        if(activity.shopInfo.get("ostatus")!=null&&
                                activity.shopInfo.get("ostatus").equals("1")){
                            activity.orderStatus.setText(activity.getResources().getString(
                                    R.string.wait_for_payment));
                            activity.priceTitleLayout.setText(activity.getResources().getString(R.string.need_to_pay));
                            activity.cancelOrderBtn.setVisibility(View.VISIBLE);
                            // The pay button appears only for a positive payMoney, so a zero total
                            // offers cancel alone.
                            if (activity.payMoney > 0){
                                activity.toPayBtn.setVisibility(View.VISIBLE);
                            }
                        }else{
                            activity.orderStatus.setText(
                                    activity.getResources().getString(R.string.the_canc));
                            activity.buyAgainBtn.setVisibility(View.VISIBLE);
                            activity.deleteOrderBtn.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // For any other pstatus, ostatus "1", "2" and "3" pick in_delivery,
                        // already_shipped and the_complete, and anything else shows the_canc.
                        // Delete is offered only for "3" and the fallback, and buy again in every
                        // case.
                        if(activity.shopInfo.get("ostatus")!=null&&
                                activity.shopInfo.get("ostatus").equals("1")){
                            activity.orderStatus.setText(
                                    activity.getResources().getString(R.string.in_delivery));
                            activity.buyAgainBtn.setVisibility(View.VISIBLE);
                        }else if(activity.shopInfo.get("ostatus")!=null&&
                                activity.shopInfo.get("ostatus").equals("2")){
                            activity.orderStatus.setText(
                                    activity.getResources().getString(R.string.already_shipped));
                            activity.buyAgainBtn.setVisibility(View.VISIBLE);
                        }else if(activity.shopInfo.get("ostatus")!=null&&
                                activity.shopInfo.get("ostatus").equals("3")){
                            activity.orderStatus.setText(
                                    activity.getResources().getString(R.string.the_complete));
                            activity.buyAgainBtn.setVisibility(View.VISIBLE);
                            activity.deleteOrderBtn.setVisibility(View.VISIBLE);
                        }else{
                            activity.orderStatus.setText(
                                    activity.getResources().getString(R.string.the_canc));
                            activity.buyAgainBtn.setVisibility(View.VISIBLE);
                            activity.deleteOrderBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // paytype "1" or a missing paytype uses the same ostatus mapping, except that
                    // ostatus "1" also offers the cancel button.
                    if(activity.shopInfo.get("ostatus")!=null&&
                            activity.shopInfo.get("ostatus").equals("1")){
                        activity.orderStatus.setText(activity.getResources().getString(
                                R.string.in_delivery));
                        activity.cancelOrderBtn.setVisibility(View.VISIBLE);
                        activity.buyAgainBtn.setVisibility(View.VISIBLE);
                    }else if(activity.shopInfo.get("ostatus")!=null&&
                            activity.shopInfo.get("ostatus").equals("2")){
                        activity.orderStatus.setText(activity.getResources().getString(
                                R.string.already_shipped));
                        activity.buyAgainBtn.setVisibility(View.VISIBLE);
                    }else if(activity.shopInfo.get("ostatus")!=null&&
                            activity.shopInfo.get("ostatus").equals("3")){
                        activity.orderStatus.setText(
                                activity.getResources().getString(R.string.the_complete));
                        activity.buyAgainBtn.setVisibility(View.VISIBLE);
                        activity.deleteOrderBtn.setVisibility(View.VISIBLE);
                    }else{
                        activity.orderStatus.setText(
                                activity.getResources().getString(R.string.the_canc));
                        activity.buyAgainBtn.setVisibility(View.VISIBLE);
                        activity.deleteOrderBtn.setVisibility(View.VISIBLE);
                    }
                }
        }else{
            // Both failure paths do the same work: replace the adapter with one built on a null
            // list, then show the failure toast.
            activity.goodsAdapter = new GoodsListAdapter(activity,null);
            activity.listView.setAdapter(activity.goodsAdapter);
            Toast.makeText(activity, activity.getResources().getString(
                    R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onFailure() {
        activity.goodsAdapter = new GoodsListAdapter(activity,null);
        activity.listView.setAdapter(activity.goodsAdapter);
        Toast.makeText(activity, activity.getResources().getString(
                R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
