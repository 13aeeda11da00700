/*
 * Launches the video player for a column entry. It plays only the first of the given URLs, passing
 * the stored name and vo values along. A null or empty URL array makes the tap do nothing, not
 * even the scale animation.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;

class VideoOpenClickListener implements View.OnClickListener {
    final ColumnViewVideoPlay view;
    private final String name;
    private final String[] urls;
    private final String vo;

    VideoOpenClickListener(ColumnViewVideoPlay columnViewVideoPlay, String[] urls, String vo, String name) {
        this.view = columnViewVideoPlay;
        this.urls = urls;
        this.vo = vo;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        if (this.urls != null && this.urls.length != 0) {
            ViewAnimUtil.scaleView(v, 0.95f);
            VideoDetailActivity.launchPlayerDirect(this.view.context, this.urls[0], this.name, this.vo);
        }
    }
}
