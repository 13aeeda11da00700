/*
 * Opens the goods list screen for one benefit item when its view is tapped. The item comes from
 * the holder's items list at the position stored at construction. Every tap plays a 0.95 scale
 * animation. Navigation happens only when the item's "id" is non-null and non-empty; that id is
 * sent as the "cid" extra, together with the fixed "from" value and the title given at
 * construction.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.ui.activity.CommonGoodsListActivity;

class BenefitGoodsListClickListener implements View.OnClickListener {
    final ColumnViewSuperBenefits.BenefitItemHolder holder;
    private final String title;
    private final int position;

    BenefitGoodsListClickListener(ColumnViewSuperBenefits.BenefitItemHolder benefitItemHolder, int i, String title) {
        this.holder = benefitItemHolder;
        this.position = i;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.95f);
        if (!(this.holder.items.get(this.position).get("id") == null || this.holder.items.get(this.position).get("id").equals(""))) {
            Intent intent = new Intent();
            intent.setClass(this.holder.owner.context, CommonGoodsListActivity.class);
            intent.putExtra("from", "2");
            intent.putExtra("cid", this.holder.items.get(this.position).get("id").toString());
            intent.putExtra("title", this.title);
            this.holder.owner.context.startActivity(intent);
        }
    }
}
