/*
 * Starts the buy flow for an early-start goods item from its buy button. The item needs a
 * non-empty "gid". When there is no userInfo or no token, the login screen opens instead.
 * Otherwise GoodsCartHelper.fetchGoodsPromotion is called with the owner's context and root view,
 * the gid, and the fixed arguments 1, empty string, null and "2".
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import session.UserSession;
import app.shop.misc.GoodsCartHelper;
import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.ui.activity.LoginActivity;

class EarlyStartBuyClickListener implements View.OnClickListener {
    final ColumnViewEarlyStart.EarlyStartItemHolder holder;
    private final int position;

    EarlyStartBuyClickListener(ColumnViewEarlyStart.EarlyStartItemHolder earlyStartItemHolder, int i) {
        this.holder = earlyStartItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.85f);
        if (!(this.holder.items.get(this.position).get("gid") == null || this.holder.items.get(this.position).get("gid").equals(""))) {
            // Login is checked only after the gid check, so tapping an item without a gid never
            // opens the login screen.
            if (UserSession.userInfo == null || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")) {
                this.holder.owner.context.startActivity(new Intent(this.holder.owner.context, LoginActivity.class));
                return;
            }
            GoodsCartHelper.fetchGoodsPromotion(this.holder.owner.context, this.holder.owner.rootView, this.holder.items.get(this.position).get("gid").toString(), 1, "", null, "2");
        }
    }
}
