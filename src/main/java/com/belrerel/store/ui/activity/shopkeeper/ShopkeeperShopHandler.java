/*
 * Applies the popup's choice to the goods screen. It reads the chosen entry of shopList, stores
 * its uid and platform on the activity, sets the title, and reloads goods for that shop.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store253.R;

/**
 * what 1 from the shop popup: the entry at data "position" becomes the shop whose goods show.
 */
class ShopkeeperShopHandler extends Handler {
    final ShopkeeperGoodsListActivity activity;

    ShopkeeperShopHandler(ShopkeeperGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // The position arrives as a string in the message bundle. It must parse as an integer and
        // index an existing entry of shopList.
        int position = Integer.parseInt(msg.getData().getString("position"));
        Object uid = activity.shopList.get(position).get("uid");
        Object platform = activity.shopList.get(position).get("platform");
        Object name = activity.shopList.get(position).get("name");
        // A missing uid or platform becomes an empty string, which loadGoods then sends.
        activity.shopUid = uid != null ? uid.toString() : "";
        activity.platform = platform != null ? platform.toString() : "";
        if (name != null && !name.equals("")) {
            activity.titleText.setText(name.toString());
        } else {
            // With no name, platform "1" gives the shops title. Any other value, an empty one
            // included, gives the chain store title.
            activity.titleText.setText(activity.getResources().getString(
                    activity.platform.equals("1") ? R.string.the_shops : R.string.the_chain_store));
        }
        // The platform must be set above before this call, because loadGoods reads shopUid and
        // platform from the activity.
        activity.loadGoods(activity.anchorView);
    }
}
