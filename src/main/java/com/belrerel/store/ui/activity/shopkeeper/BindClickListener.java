/*
 * Click handler for one goods row's bind button. It plays a short scale-down on the tapped view
 * and passes the goods map it was built with to the activity's bindGoods.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;

import app.shop.misc.ViewAnimUtil;
import model.DataMap;

class BindClickListener implements View.OnClickListener {
    final ShopkeeperBindingProductActivity activity;
    private final DataMap<String, Object> goods;

    BindClickListener(ShopkeeperBindingProductActivity activity, DataMap<String, Object> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.9f);
        activity.bindGoods(goods);
    }
}
