/*
 * Opens the first recommended news item when a recommended entry in the photo pager is tapped,
 * after a small press scale. Its ntype picks the target: 6 loads the item's pictures through
 * fetchNewsPics, and 10 opens another picture detail screen. Any other value opens the plain news
 * detail screen.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

class PicItemClickListener implements View.OnClickListener {
  final NewsDetailsPicListActivity.PhotoPagerAdapter holder;


  PicItemClickListener(NewsDetailsPicListActivity.PhotoPagerAdapter holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {

    ViewAnimUtil.scaleView(view, 0.98f);
    int ntype = 0;
    // Reads element 0 of recommendList, so the list must be set and non-empty. A missing ntype
    // counts as 0 and leads to the plain detail screen.
    if (holder.activity.recommendList.get(0).get("ntype") != null) {
      ntype = Double.valueOf(holder.activity.recommendList.get(0).get("ntype").toString()).intValue();
    }
    // Nothing happens when the first item has no nid or an empty one.
    if (holder.activity.recommendList.get(0).get("nid") != null && !holder.activity.recommendList.get(0).get("nid").equals("")) {
      if (ntype == 6) {
        NewsDetailsPicListActivity.fetchNewsPics(holder.activity, holder.context, holder.activity.recommendList.get(0).get("nid").toString());
      } else if (ntype == 10) {
        Intent intent = new Intent(holder.context, NewsDetailsPicListActivity.class);
        intent.putExtra("nid", holder.activity.recommendList.get(0).get("nid").toString());
        holder.context.startActivity(intent);
      } else {
        Intent intent = new Intent(holder.context, NewsDetailsActivity.class);
        intent.putExtra("nid", holder.activity.recommendList.get(0).get("nid").toString());
        holder.context.startActivity(intent);
      }
    }
  }
}
