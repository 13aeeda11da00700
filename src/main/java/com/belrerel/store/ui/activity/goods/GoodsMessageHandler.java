/*
 * Handles spec-selection results on the goods detail screen. Message 1 only reloads details for
 * the chosen product id; message 2 also adds one unit to the cart; message 3 also starts checkout.
 * Every case first sets specChosen and calls requestGoodsDetail with the pid from the message
 * bundle. Messages 2 and 3 share one gate: price or balance above 0, stock above 0, and a
 * logged-in user with a token. Any exception is caught and printed, so a bad bundle does not
 * propagate out of handleMessage.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store253.R;

import app.shop.misc.GoodsCartHelper;
import session.UserSession;

/**
 * 商品消息处理器
 */
class GoodsMessageHandler extends Handler {

    final GoodsDetailsActivity activity;

    GoodsMessageHandler(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            switch (msg.what) {
                case 1:
                    activity.specChosen = true;
                    Bundle bundle = msg.getData();
                    String pid = bundle.getString("pid");
                    activity.requestGoodsDetail(activity.goodsId, pid, "", (ViewGroup) activity.detailLayout);
                    break;
                case 2:
                    activity.specChosen = true;
                    Bundle bundle2 = msg.getData();
                    String pid2 = bundle2.getString("pid");
                    activity.requestGoodsDetail(activity.goodsId, pid2, "", (ViewGroup) activity.detailLayout);
                    float dprice = bundle2.getFloat("price", 0);
                    // The bundle price defaults to 0 when absent. activity.balance is whatever
                    // value was last stored on the activity, so if both are 0 the item cannot be
                    // carted.
                    if(dprice > 0 || activity.balance > 0){
                        int inventory = bundle2.getInt("amount", 0);
                        // A missing amount defaults to 0 and is treated as out of stock.
                        if (inventory <= 0) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
                        } else {
                            // Without user info or a non-empty token, the login screen opens
                            // instead and nothing is added.
                            if(UserSession.userInfo == null || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")){
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                            else{
                                // One unit of pid2 is added. Only a true result makes cartAnimIcon
                                // visible and starts cartAnimation on it.
                                boolean result = GoodsCartHelper.addGoodsToCart(activity, null, activity.goodsId, 1, pid2);
                                if (result) {
                                    activity.cartAnimIcon.setVisibility(View.VISIBLE);
                                    activity.cartAnimIcon.startAnimation(activity.cartAnimation);
                                }
                            }
                        }
                    }
                    else{
                        Toast.makeText(activity, activity.getResources().getString(R.string.canot_add_to_cart), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    activity.specChosen = true;
                    Bundle bundle3 = msg.getData();
                    String pid3 = bundle3.getString("pid");
                    activity.requestGoodsDetail(activity.goodsId, pid3, "", (ViewGroup) activity.detailLayout);
                    float dprice3 = bundle3.getFloat("price", 0);
                    if(dprice3 > 0 || activity.balance > 0){
                        int inventory = bundle3.getInt("amount", 0);
                        if (inventory <= 0) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
                        } else {
                            if(UserSession.userInfo == null || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")){
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                            else{
                                // Checkout receives the goods, product, member, shop user and kid
                                // ids stored on the activity, with from set to "1". finish then
                                // removes the detail screen from the back stack.
                                Intent intent = new Intent(activity, MyCheckOrderActivity.class);
                                intent.putExtra("from","1");
                                intent.putExtra("gid",activity.goodsId);
                                intent.putExtra("pid",pid3);
                                intent.putExtra("mid",activity.memberId);
                                intent.putExtra("suid",activity.shopUserId);
                                intent.putExtra("kid",activity.kefuId);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }
                    }
                    else{
                        // Case 3 shows not_provide where case 2 shows canot_add_to_cart.
                        Toast.makeText(activity, activity.getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
