/*
 * Opens the mall event screen for one entry of the event adapter's items. The "aid" extra falls
 * back to an empty string when the entry has none, so the screen opens even then. Only a null or
 * empty items list stops the navigation.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.ui.activity.MallEventActivity;

class EventItemClickListener implements View.OnClickListener {
    final ColumnViewEvent.EventAdapter holder;
    private final int position;

    EventItemClickListener(ColumnViewEvent.EventAdapter eventItemHolder, int i) {
        this.holder = eventItemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.98f);
        if (this.holder.items != null && this.holder.items.size() != 0) {
            String aid = "";
            // position must be inside items; the size check above only rules out an empty list.
            if (!(this.holder.items.get(this.position).get("aid") == null || this.holder.items.get(this.position).get("aid").equals(""))) {
                aid = this.holder.items.get(this.position).get("aid").toString();
            }
            Intent intent = new Intent(this.holder.owner.context, MallEventActivity.class);
            intent.putExtra("aid", aid);
            this.holder.owner.context.startActivity(intent);
        }
    }
}
