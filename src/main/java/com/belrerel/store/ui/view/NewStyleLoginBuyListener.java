/*
 * Makes a purchase for one entry of a list handed in at construction wait until the user has
 * logged in; each entry is cast to DataMap. A null or empty "gid" does nothing beyond the 0.85
 * scale animation. With a gid but no userInfo or no token, LoginActivity starts and the method
 * returns. Otherwise GoodsCartHelper.fetchGoodsPromotion runs on the view's context and
 * styleLayout. The steps match NewStyleBuyClickListener one for one.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import session.UserSession;
import app.shop.misc.GoodsCartHelper;
import app.shop.misc.ViewAnimUtil;
import model.DataMap;

import com.belrerel.store.ui.activity.LoginActivity;

import java.util.ArrayList;

class NewStyleLoginBuyListener implements View.OnClickListener {
    final ColumnViewEarlyStartNewStyle view;
    private final ArrayList goodsList;
    private final int position;

    NewStyleLoginBuyListener(ColumnViewEarlyStartNewStyle columnViewEarlyStartNewStyle, ArrayList arrayList, int i) {
        this.view = columnViewEarlyStartNewStyle;
        this.goodsList = arrayList;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.85f);
        // position is fixed at construction, so if the list shrinks afterwards, this get throws
        // IndexOutOfBoundsException.
        if (!(((DataMap) this.goodsList.get(this.position)).get("gid") == null || ((DataMap) this.goodsList.get(this.position)).get("gid").equals(""))) {
            if (UserSession.userInfo == null || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")) {
                this.view.context.startActivity(new Intent(this.view.context, LoginActivity.class));
                return;
            }
            GoodsCartHelper.fetchGoodsPromotion(this.view.context, this.view.styleLayout, ((DataMap) this.goodsList.get(this.position)).get("gid").toString(), 1, "", null, "2");
        }
    }
}
