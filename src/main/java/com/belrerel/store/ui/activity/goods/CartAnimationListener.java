/*
 * Refreshes the goods detail screen's cart badge when an animation ends, by reading the saved cart
 * count, and hides the moving cart icon. The start and repeat callbacks do nothing.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;
import android.view.animation.Animation;

import com.belrerel.store.common.util.PreferenceHelper;

/**
 * 购物车动画监听器
 */
class CartAnimationListener implements Animation.AnimationListener {

    private final GoodsDetailsActivity activity;

    CartAnimationListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        String account = PreferenceHelper.getInstance()
                .getPreferences()
                .getString("phone_account", "");
        // The cart count is stored under the account string as its key, so the account has to be
        // read first. A missing entry gives 0, which hides the badge.
        int cartCount = PreferenceHelper.getInstance()
                .getPreferences()
                .getInt(account, 0);
        if (0 != cartCount) {
            activity.detailShoppingNew.setVisibility(View.VISIBLE);
            activity.detailShoppingNew.setText(cartCount + "");
        } else {
            activity.detailShoppingNew.setVisibility(View.INVISIBLE);
        }
        activity.cartAnimIcon.setVisibility(View.INVISIBLE);
    }
}
