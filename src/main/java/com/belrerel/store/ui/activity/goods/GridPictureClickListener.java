/*
 * Opens the image pager when a grid picture is tapped, copying every URL into a list and passing
 * it with from "GD". The tapped position is not passed.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.ImagePagerActivity;

import app.shop.misc.ViewAnimUtil;

import java.util.ArrayList;

/**
 * 网格图片点击监听器
 */
class GridPictureClickListener implements View.OnClickListener {

    final PictureGridAdapter adapter;

    GridPictureClickListener(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.95f);
        // pictureUrls is non-null here because the adapter only attaches this listener when the
        // array is non-empty.
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < adapter.pictureUrls.length; i++) {
            list.add(adapter.pictureUrls[i]);
        }
        Intent intent = new Intent();
        intent.setClass(adapter.context, ImagePagerActivity.class);
        intent.putExtra("from","GD");
        intent.putExtra("pictureList", list);
        adapter.context.startActivity(intent);
    }
}
