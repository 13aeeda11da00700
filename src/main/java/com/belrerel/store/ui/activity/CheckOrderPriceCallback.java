/*
 * Applies a price-quote reply to the checkout screen. On code 1000 with non-empty data it fills
 * the delivery address when autoRefresh is set and shows the goods list. It also writes the
 * freight, total, balance, box fee, full reduction, coupon, deduction and member discount rows
 * from the reply's keys. expressFee, totalSum, cutMoney and unusedCounter keep their earlier value
 * when their key is missing, while per-reply amounts start from zero. The flag decides whether the
 * full reduction is applied. Any other reply, or a failure, empties the goods list and shows a
 * failure toast.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import java.util.ArrayList;

import config.AppFormats;
import session.UserSession;
import model.DataMap;
import callback.ResponseCallback;
import app.task.ApiResponse;

/**
 * Order price response parsing.
 */
class CheckOrderPriceCallback implements ResponseCallback {
    final MyCheckOrderActivity activity;
    private final ApiResponse response;
    /**
     * Only the value 1 is checked below. It checks the full-reduction toggle, shows the
     * immediate-minus row and adds cutMoney back into the goods subtotal.
     */
    private final int flag;

    CheckOrderPriceCallback(MyCheckOrderActivity activity, ApiResponse response, int flag) {
        this.activity = activity;
        this.response = response;
        this.flag = flag;
    }

    @Override
    public void onSuccess() {
        // A reply counts as usable only with code 1000 and non-empty data. Anything else goes to
        // the reset branch at the end.
        if (response.code == 1000 && response.data != null && !response.data.equals("") && response.data.size() != 0) {
            String provinceName;
            String cityName;
            String districtName;
            String detailAddress;
            int provinceId;
            int cityId;
            int districtId;
            // The address views are only touched when autoRefresh is set. Otherwise they keep what
            // an earlier reply put there.
            if (activity.autoRefresh) {
                if (response.data.get("address") != null && !response.data.get("address").equals("")) {
                    // A missing address key keeps the addressInfo from before, so the checks below
                    // may run on an older address.
                    activity.addressInfo = (DataMap) response.data.get("address");
                }
                if (activity.addressInfo != null && !activity.addressInfo.equals("")) {
                    // 保存当前收货地址
                    UserSession.selectedAddress = activity.addressInfo;

                    // An address counts as complete only when uname, phone and aid are all present
                    // and non-empty. aid is then stored on the activity.
                    if (activity.addressInfo.get("uname") != null && !activity.addressInfo.get("uname").equals("") &&
                            activity.addressInfo.get("phone") != null && !activity.addressInfo.get("phone").equals("") &&
                            activity.addressInfo.get("aid") != null && !activity.addressInfo.get("aid").equals("")) {
                        // 地址完整：隐藏无地址提示
                        activity.noAddressLayout.setVisibility(View.GONE);
                        // 显示姓名/电话/地址
                        activity.userName.setText(activity.addressInfo.get("uname").toString());
                        activity.phone.setText(activity.addressInfo.get("phone").toString());
                        activity.aid = activity.addressInfo.get("aid").toString();

                        // Each part starts blank, so a missing key adds nothing to the joined
                        // address text.
                        provinceName = "";
                        cityName = "";
                        districtName = "";
                        detailAddress = "";
                        provinceId = 0;
                        cityId = 0;
                        districtId = 0;

                        if (activity.addressInfo.get("address") != null && !activity.addressInfo.get("address").equals("")) {
                            detailAddress = activity.addressInfo.get("address").toString();
                        }
                        if (activity.addressInfo.get("province") != null && !activity.addressInfo.get("province").equals("")) {
                            // Ids are parsed as floats and truncated, so "310000.0" gives 310000.
                            // Non-numeric text throws NumberFormatException.
                            provinceId = (int) Float.parseFloat(activity.addressInfo.get("province").toString());
                        }
                        if (activity.addressInfo.get("city") != null && !activity.addressInfo.get("city").equals("")) {
                            cityId = (int) Float.parseFloat(activity.addressInfo.get("city").toString());
                        }
                        if (activity.addressInfo.get("district") != null && !activity.addressInfo.get("district").equals("")) {
                            districtId = (int) Float.parseFloat(activity.addressInfo.get("district").toString());
                        }
                        // An id of 0 or a null cityDialog leaves that part blank. The parts are
                        // joined with no separator.
                        if (provinceId != 0 && activity.cityDialog != null) {
                            provinceName = activity.cityDialog.getAreaName(provinceId);
                        }
                        if (cityId != 0 && activity.cityDialog != null) {
                            cityName = activity.cityDialog.getAreaName(cityId);
                        }
                        if (districtId != 0 && activity.cityDialog != null) {
                            districtName = activity.cityDialog.getAreaName(districtId);
                        }
                        activity.address.setText(provinceName + cityName + districtName + detailAddress);
                    } else {
                        // 地址不完整：显示无地址提示
                        activity.noAddressLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 无地址：显示无地址提示
                    activity.noAddressLayout.setVisibility(View.VISIBLE);
                }
            }

            if (response.data.get("goods") != null && !response.data.get("goods").equals("")) {
                // A missing goods key keeps the previous orderItems.
                activity.orderItems = (ArrayList<DataMap<String, Object>>) response.data.get("goods");
            }
            // The adapter is created on the first successful reply. Later replies only call
            // notifyDataSetChanged.
            if (activity.goodsAdapter == null) {
                activity.goodsAdapter = activity.new GoodsAdapter(activity, activity.orderItems, activity.eventHandler);
                activity.listView.setAdapter(activity.goodsAdapter);
            } else {
                activity.goodsAdapter.notifyDataSetChanged();
            }
            if (response.data.get("express") != null && !response.data.get("express").equals("")) {
                // expressFee is subtracted when the goods subtotal is rebuilt below.
                activity.expressFee = Float.parseFloat(response.data.get("express").toString());
            }

            // Written on every reply, using the stored expressFee when the key is absent.
            activity.freight.setText("+ " + activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(activity.expressFee));

            if (response.data.get("sum") != null && !response.data.get("sum").equals("")) {
                // totalSum is the base from which the goods subtotal is rebuilt at the end.
                activity.totalSum = Float.parseFloat(response.data.get("sum").toString());
            }
            activity.totalSumText.setText(activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(activity.totalSum));

            // 余额消耗
            int balanceConsume = 0;
            // The consumed balance is truncated to an int, so "12.8" shows as "- 12". Zero or less
            // hides the row.
            if (response.data.get("goods_balance") != null && !response.data.get("goods_balance").equals("") && Float.parseFloat(response.data.get("goods_balance").toString()) > 0) {
                balanceConsume = (int) Float.parseFloat(response.data.get("goods_balance").toString());
            }
            // The text is set even when the row is then hidden.
            activity.balanceConsumption.setText("- " + balanceConsume);
            if (balanceConsume > 0) {
                activity.balanceConsumptionLayout.setVisibility(View.VISIBLE);
            } else {
                activity.balanceConsumptionLayout.setVisibility(View.GONE);
            }

            // 余额赠送
            int balanceGive = 0;
            // Gifted balance follows the same rule: it is truncated, and its row is shown only
            // above zero.
            if (response.data.get("give_balance") != null && !response.data.get("give_balance").equals("") && Float.parseFloat(response.data.get("give_balance").toString()) > 0) {
                balanceGive = (int) Float.parseFloat(response.data.get("give_balance").toString());
            }
            activity.balanceGiving.setText("+ " + balanceGive);
            if (balanceGive > 0) {
                activity.balanceGivingLayout.setVisibility(View.VISIBLE);
            } else {
                activity.balanceGivingLayout.setVisibility(View.GONE);
            }

            // 包装费
            float boxFeeDiscount = 0;
            // The box fee keeps its fraction and is shown only when positive. It is subtracted
            // from the goods subtotal below.
            if (response.data.get("box_fee") != null && !response.data.get("box_fee").equals("") && Float.parseFloat(response.data.get("box_fee").toString()) > 0) {
                boxFeeDiscount = Float.parseFloat(response.data.get("box_fee").toString());
            }
            if (boxFeeDiscount > 0) {
                activity.boxFeeLayout.setVisibility(View.VISIBLE);
                activity.boxFee.setText("+ " + activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(boxFeeDiscount));
            } else {
                activity.boxFeeLayout.setVisibility(View.GONE);
            }

            // 满减获取
            if (response.data.get("cut_money") != null && !response.data.get("cut_money").equals("")) {
                // 满减金额
                activity.cutMoney = Float.parseFloat(response.data.get("cut_money").toString());
            }

            // cutMoney stays from an earlier reply when cut_money is absent, so this row can still
            // show an older reduction.
            if (activity.cutMoney > 0) {
                activity.fullReductionMoney.setText("- " + activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(activity.cutMoney));
            } else {
                activity.fullReductionMoney.setText(activity.getResources().getString(R.string.the_no_use));
            }

            // 满减金额赋值判断是否使用
            if (activity.cutMoney > 0 && flag == 1) {

                // Only reached with flag 1 and a positive cutMoney. Other flags leave the toggle
                // as it was.
                activity.fullReductionToggle.setChecked(true);

                activity.immediatelyMinusLayout.setVisibility(View.VISIBLE);
                activity.immediatelyMinusMoney.setText("- " + activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(activity.cutMoney));


            } else {
                // Hidden whenever flag is not 1, even with a positive cutMoney.
                activity.immediatelyMinusLayout.setVisibility(View.GONE);
            }

            // 优惠券
            if (response.data.get("couponarr") != null && !response.data.get("couponarr").equals("")) {
                // 优惠券arr数据
                activity.selectedItems = (ArrayList<DataMap<String, Object>>) response.data.get("couponarr");
            } else {
                // Cleared so that CheckOrderSubmitListener will not open the coupon sheet for this
                // order.
                activity.selectedItems = null;
            }

            float couponMoney = 0;
            String couponText = "";
            // With coupons but no positive couponmoney, the label says coupons are available and
            // the coupon row stays hidden. A positive amount replaces the label with that amount
            // in the theme color.
            if (activity.selectedItems != null && activity.selectedItems.size() > 0) {
                // 优惠券赋值
                activity.couponUnused.setText(activity.getResources().getString(R.string.coupons_are_available));
                activity.couponUnused.setTextColor(UserSession.normalTextColor);
                if (response.data.get("couponmoney") != null && !response.data.get("couponmoney").equals("") && Float.parseFloat(response.data.get("couponmoney").toString()) > 0) {
                    // The coupon amount is also added back into the goods subtotal below.
                    couponMoney = Float.parseFloat(response.data.get("couponmoney").toString());
                }
                if (couponMoney > 0) {
                    couponText = "- " + activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(couponMoney);
                    activity.couponMoneyLayout.setVisibility(View.VISIBLE);
                    activity.couponMoney.setText(couponText);
                    activity.couponUnused.setText(String.format(activity.getResources().getString(R.string.coupon_yuan), AppFormats.priceFormat.format(couponMoney)));
                    activity.couponUnused.setTextColor(UserSession.themeColor);
                } else {
                    activity.couponMoneyLayout.setVisibility(View.GONE);
                }
            } else {
                activity.couponMoneyLayout.setVisibility(View.GONE);
                activity.couponUnused.setText(activity.getResources().getString(R.string.the_no_use));
                activity.couponUnused.setTextColor(UserSession.normalTextColor);
            }

            // 可用余额数量
            if (response.data.get("big_balance") != null && !response.data.get("big_balance").equals("")) {
                // unusedCounter keeps its earlier value when big_balance is absent.
                // CheckOrderBalanceCheckedListener reads it to choose the amount to spend.
                activity.unusedCounter = (int) Float.parseFloat(response.data.get("big_balance").toString());
            }

            // 有可用余额时显示抵扣项
            if (activity.unusedCounter > 0) {
                // The deduction toggle row appears only when balance is available, the same test
                // the balance toggle listener uses.
                activity.balanceDeductionLayout.setVisibility(View.VISIBLE);
            } else {
                activity.balanceDeductionLayout.setVisibility(View.GONE);
            }

            // 抵扣金额
            float deduction = 0;
            // Stays empty without a positive deduction, so the balance explanation then ends with
            // the formatted count alone.
            String deductionText = "";
            if (response.data.get("expend_balance_money") != null && !response.data.get("expend_balance_money").equals("") && Float.parseFloat(response.data.get("expend_balance_money").toString()) > 0) {
                // The deduction is shown as its own row and is also added back into the goods
                // subtotal.
                deduction = Float.parseFloat(response.data.get("expend_balance_money").toString());
            }
            if (deduction > 0) {
                activity.deductionLayout.setVisibility(View.VISIBLE);
                deductionText = activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(deduction);
                activity.deductionMoney.setText("- " + deductionText);
            } else {
                activity.deductionLayout.setVisibility(View.GONE);
            }

            // 余额抵扣说明
            activity.balanceDeduction.setText(String.format(activity.getResources().getString(R.string.tne_balance_deduction), activity.unusedCounter) + deductionText);


            // 会员折扣
            float mDiscount = 0;
            // The discount rate is used only in the explanation text. The amount shown comes from
            // discountmoney.
            if (response.data.get("discount") != null && !response.data.get("discount").equals("") && Float.parseFloat(response.data.get("discount").toString()) > 0) {
                mDiscount = Float.parseFloat(response.data.get("discount").toString());
            }

            // levelname数据
            String memberLevel = "VIP";
            // VIP is the fallback level name when levelname is absent.
            if (response.data.get("levelname") != null && !response.data.get("levelname").equals("")) {
                memberLevel = response.data.get("levelname").toString();
            }

            // 会员折扣金额
            float memberDiscountValue = 0;
            if (response.data.get("discountmoney") != null && !response.data.get("discountmoney").equals("") && Float.parseFloat(response.data.get("discountmoney").toString()) > 0) {
                // The member discount amount is added back into the goods subtotal below.
                memberDiscountValue = Float.parseFloat(response.data.get("discountmoney").toString());
            }

            // 折扣赋值
            if (memberDiscountValue > 0) {
                // Both member rows show the same amount. The explanation combines the level name
                // with the rate.
                activity.membersLayout.setVisibility(View.VISIBLE);
                activity.membersMoneyLayout.setVisibility(View.VISIBLE);
                activity.membersMoney.setText("- " + activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(memberDiscountValue));
                activity.membersMoneyText.setText("- " + activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(memberDiscountValue));
                activity.membersDeduction.setText(String.format(activity.getResources().getString(R.string.tne_members_deduction), memberLevel, mDiscount));
            } else {
                activity.membersLayout.setVisibility(View.GONE);
                activity.membersMoneyLayout.setVisibility(View.GONE);

            }

            // 商品金额计算
            if (flag == 1) {
                // With flag 1, the goods subtotal is rebuilt from the total. The coupon, full
                // reduction, balance deduction and member discount are added back, and the freight
                // and box fee are removed. For example, sum 90, express 10, cut 5, coupon 3,
                // deduction 2, box 1 and member 4 give 3 + (90 - 10 + 5) + 2 - 1 + 4 = 93.
                float goodsTotal = couponMoney + (activity.totalSum - activity.expressFee + activity.cutMoney);
                goodsTotal = goodsTotal + deduction;
                goodsTotal = goodsTotal - boxFeeDiscount;
                goodsTotal = goodsTotal + memberDiscountValue;

                activity.goodsMoney.setText(activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(goodsTotal));
            } else {
                // Same as above, but this branch leaves cutMoney out. The figures above give 3 +
                // (90 - 10) + 2 - 1 + 4 = 88.
                float goodsTotal = couponMoney + (activity.totalSum - activity.expressFee);
                goodsTotal = goodsTotal + deduction;
                goodsTotal = goodsTotal - boxFeeDiscount;
                goodsTotal = goodsTotal + memberDiscountValue;
                activity.goodsMoney.setText(activity.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(goodsTotal));
            }

        } else {
            // 初始化适配器
            activity.goodsAdapter = activity.new GoodsAdapter(activity, null, activity.eventHandler);
            // The adapter built just above gets a null list, so a rejected reply empties the goods
            // list.
            activity.listView.setAdapter(activity.goodsAdapter);
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // Same reset as a rejected reply: an empty goods list and a failure toast.
        activity.goodsAdapter = activity.new GoodsAdapter(activity, null, activity.eventHandler);
        activity.listView.setAdapter(activity.goodsAdapter);
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
