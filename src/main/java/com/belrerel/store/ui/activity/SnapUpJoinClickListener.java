/*
 * Join button handler on a snap-up row: given a gid and a logged-in token, it hands the goods to
 * GoodsCartHelper.fetchGoodsPromotion, otherwise it opens LoginActivity.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import app.shop.misc.GoodsCartHelper;
import app.shop.misc.ViewAnimUtil;
import session.UserSession;

class SnapUpJoinClickListener implements android.view.View.OnClickListener {

    private final int position;
    final StartSnapUpListActivity.GoodsAdapter adapter;

    SnapUpJoinClickListener(StartSnapUpListActivity.GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.85f);

        // A null or empty gid makes the tap do nothing beyond the scale animation.
        if (adapter.goodsList.get(this.position).get("gid") != null &&
                !adapter.goodsList.get(this.position).get("gid").equals("")) {

            // Logged in here means a non-empty "token" in UserSession.userInfo; without one the
            // cart helper is never called.
            if (UserSession.userInfo != null && !UserSession.userInfo.equals("") &&
                    UserSession.userInfo.get("token") != null && !UserSession.userInfo.get("token").equals("")) {
                GoodsCartHelper.fetchGoodsPromotion(adapter.context, adapter.activity.goodsListView,
                        adapter.goodsList.get(this.position).get("gid").toString(), 1, "", null, "2");
            } else {
                Intent intent = new Intent(adapter.context, LoginActivity.class);
                adapter.context.startActivity(intent);
            }
        }
    }
}
