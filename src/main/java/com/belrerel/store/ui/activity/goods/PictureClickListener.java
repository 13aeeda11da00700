/*
 * Opens the image pager with the fragment's picture list when a pager slide is clicked, after
 * briefly scaling that slide.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.ImagePagerActivity;

import app.shop.misc.ViewAnimUtil;

/**
 * 图片点击监听器
 */
class PictureClickListener implements View.OnClickListener {

    private final int position;
    final GoodsInfoFragment.ImagePagerAdapter holder;

    PictureClickListener(GoodsInfoFragment.ImagePagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The view scaled is the one stored at this position in the pager adapter's views list,
        // not the argument v.
        ViewAnimUtil.scaleView(holder.views.get(position), 0.98f);
        // Nothing opens when imageUrls is null or empty. The whole list is sent without the
        // clicked position.
        if (holder.fragment.imageUrls != null && holder.fragment.imageUrls.size() != 0 && !holder.fragment.imageUrls.equals("")) {
            Intent intent = new Intent();
            intent.setClass(holder.fragment.context, ImagePagerActivity.class);
            intent.putExtra("from","GD");
            intent.putExtra("pictureList",holder.fragment.imageUrls);
            holder.fragment.startActivity(intent);
        }
    }
}
