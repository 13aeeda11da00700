/*
 * Copies a goods detail API response into the fields of GoodsDetailsActivity and sets the cart and
 * buy controls for a timed sale. onSuccess proceeds only when the code is 1000 and the data map is
 * non-empty. Each key is then checked for null and empty before use, so a missing key leaves the
 * activity field as it was. The exceptions are price, balance and inventory, which are always
 * written, and are 0 when absent. setupTabs is called only after all fields are stored. Any other
 * code, like onFailure, only shows the failure toast.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.task.ApiResponse;
import callback.ResponseCallback;
import model.DataMap;

import java.util.ArrayList;

/**
 * 商品数据回调处理器
 */
class GoodsDataCallback implements ResponseCallback {

    final GoodsDetailsActivity activity;
    /**
     * The response is captured at construction and read when the callback fires, since onSuccess
     * takes no arguments.
     */
    private final ApiResponse response;

    GoodsDataCallback(GoodsDetailsActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000 && response.data != null
                && !response.data.equals("") && response.data.size() != 0) {
            // 处理图片列表
            if (response.data.get("picList") != null && !response.data.get("picList").equals("")) {
                // Only the first picture is kept, as shareContent. If that first entry is null or
                // empty, shareContent is left unchanged.
                ArrayList<String> pictureList = (ArrayList<String>)response.data.get("picList");
                if (pictureList != null && pictureList.size() != 0) {
                    if (pictureList.get(0) != null && !pictureList.get(0).equals("")) {
                        activity.shareContent = pictureList.get(0);
                    }
                }
            }

            // 商品名称
            if (response.data.get("gname") != null && !response.data.get("gname").equals("")) {
                activity.shareTitle = response.data.get("gname").toString();
            }

            // 处理价格
            float dprice = 0;
            // Numbers arrive as text and go through Float.parseFloat, so these values must be
            // numeric text or an exception escapes onSuccess. A zero counts as absent.
            if (response.data.get("dprice") != null && !response.data.get("dprice").equals("") && Float.parseFloat(response.data.get("dprice").toString()) != 0) {
                dprice = Float.parseFloat(response.data.get("dprice").toString());
            }

            float price = 0;
            if (response.data.get("price") != null && !response.data.get("price").equals("") && Float.parseFloat(response.data.get("price").toString()) != 0) {
                price = Float.parseFloat(response.data.get("price").toString());
            }

            // The discounted price is used only when both prices are non-zero. For example, dprice
            // 8 with price 10 gives 8, while dprice 8 with price 0 gives 0.
            float theprice = 0;
            if (dprice != 0 && price!= 0) {
                theprice = dprice;
            } else {
                theprice = price;
            }
            activity.price = theprice;

            // 商品余额
            int balance = 0;
            if (response.data.get("balance") != null && !response.data.get("balance").equals("") && Float.parseFloat(response.data.get("balance").toString()) != 0) {
                // Balance is parsed as a float and truncated, so "12.7" becomes 12.
                balance = (int) Float.parseFloat(response.data.get("balance").toString());
            }
            activity.balance = balance;

            // 处理库存
            int inventory = 0;
            // Unlike balance, inventory is kept only when it is positive; a negative value leaves
            // 0.
            if (response.data.get("inventory") != null && !response.data.get("inventory").equals("") && Float.parseFloat(response.data.get("inventory").toString()) > 0) {
                inventory = (int) Float.parseFloat(response.data.get("inventory").toString());
            }
            activity.inventory = inventory;

            // 活动时间判断
            if (response.data.get("start") != null && !response.data.get("start").equals("") && response.data.get("end") != null && !response.data.get("end").equals("")) {
                String startTime = response.data.get("start").toString().replace(" ", "");
                // Spaces are stripped before Long.parseLong. The values are compared with now in
                // whole seconds, so start and end must be integer second counts.
                long theStartTime = Long.parseLong(startTime);

                String endTime = response.data.get("end").toString().replace(" ", "");
                long theendTime = Long.parseLong(endTime);

                long currentTime = System.currentTimeMillis()/1000;
                // A sale counts only if both times are non-zero, end is after start, and more than
                // five seconds remain (3 + 2 + now < end). For example, end = now + 5 is treated
                // as no sale.
                if (theStartTime != 0 && theendTime != 0 && theendTime > theStartTime && (3 + 2 + currentTime) < theendTime) {
                    // Inside the window the cart controls are hidden and the buy text becomes
                    // the_quick_buying. Before the start, and in every non-sale case, the cart
                    // controls show with snapped_up.
                    if (currentTime >= theStartTime) {
                        // 活动正在进行
                        activity.shoppingCartLayout.setVisibility(View.GONE);
                        activity.addToCartText.setVisibility(View.GONE);
                        activity.buyText.setText(activity.getResources().getString(R.string.the_quick_buying));
                    } else {
                        // 活动未开始
                        activity.shoppingCartLayout.setVisibility(View.VISIBLE);
                        activity.addToCartText.setVisibility(View.VISIBLE);
                        activity.buyText.setText(activity.getResources().getString(R.string.snapped_up));
                    }
                } else {
                    // 非活动
                    activity.shoppingCartLayout.setVisibility(View.VISIBLE);
                    activity.addToCartText.setVisibility(View.VISIBLE);
                    activity.buyText.setText(activity.getResources().getString(R.string.snapped_up));
                }
            } else {
                // 无活动
                activity.shoppingCartLayout.setVisibility(View.VISIBLE);
                activity.addToCartText.setVisibility(View.VISIBLE);
                activity.buyText.setText(activity.getResources().getString(R.string.snapped_up));
            }

            // 商家用户ID
            if (response.data.get("shop") != null && !response.data.get("shop").equals("")) {
                DataMap shop = (DataMap)response.data.get("shop");
                if (shop != null && shop.size() != 0) {
                    if (shop.get("uid") != null && !shop.get("uid").equals("")) {
                        activity.shopUserId = shop.get("uid").toString();
                    }
                }
            }

            // 营销活动
            if (response.data.get("cutmarketing") != null && !response.data.get("cutmarketing").equals("")) {
                ArrayList<DataMap> cutmarketing = (ArrayList<DataMap>)response.data.get("cutmarketing");
                if(cutmarketing != null && cutmarketing.size() != 0) {
                    // kid values are joined with ';', and the separator depends only on position.
                    // Entries a and b give "a;b", while an entry without a kid adds nothing.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < cutmarketing.size(); i++) {
                        String kidValue = "";
                        if(cutmarketing.size() > 1 && i < (cutmarketing.size() - 1)) {
                            kidValue = ";";
                        }
                        if (cutmarketing.get(i).get("kid") != null && !cutmarketing.get(i).get("kid").equals("")) {
                            String kid = cutmarketing.get(i).get("kid").toString();
                            stringBuilder.append(kid + kidValue);
                        }
                    }
                    activity.kefuId = stringBuilder.toString();
                }
            }

            if (response.data.get("maid") != null && !response.data.get("maid").equals("")) {
                activity.productId = response.data.get("maid").toString();
            }

            // 商品属性
            if(response.data.get("goodattr") != null && !response.data.get("goodattr").equals("")) {
                // If attributes exist, specList is filled and specChosen is left alone; without
                // them, specChosen becomes true.
                activity.specList = (ArrayList<DataMap<String, Object>>)response.data.get("goodattr");
            } else {
                activity.specChosen = true;
            }

            // 分享链接
            if(response.data.get("sharelink") != null && !response.data.get("sharelink").equals("")) {
                activity.shareImage = response.data.get("sharelink").toString();
            }

            // setupTabs runs last so it sees every field stored above.
            activity.setupTabs();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
