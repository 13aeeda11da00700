/*
 * Switches playback to another episode when an episode cell is tapped. A tap on the episode
 * already selected does nothing. Otherwise it sets the shared static playUrl and points the player
 * at it, then updates selectedIndex and the numbered title, and refreshes the grid so the
 * selection moves.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

/**
 * 改变选择的影片
 */
class EpisodeClickListener implements View.OnClickListener {
    private final int position;
    private final VideoDetailActivity.AnthologyAdapter adapter;

    EpisodeClickListener(VideoDetailActivity.AnthologyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View arg0) {
        if (position != adapter.detailActivity.selectedIndex) {
            // 对按钮的点击动画效果
            ViewAnimUtil.scaleView(arg0, 0.90f);

            VideoDetailActivity.playUrl = adapter.episodes[position];
            // Cleared before the player is set up on the new URL.
            VideoDetailActivity.keepPlayerAlive = false;
            adapter.detailActivity.player.setUp(VideoDetailActivity.playUrl, "", false, "");
            adapter.detailActivity.player.setplay(2);
            adapter.detailActivity.selectedIndex = position;
            // The title shows the one-based episode number; for example, position 2 gives
            // "Name（3）".
            adapter.detailActivity.titleText.setText(VideoDetailActivity.playName + "（" +
                    (adapter.detailActivity.selectedIndex + 1) + "）");
            adapter.detailActivity.anthologyAdapter.notifyDataSetChanged();
        }
    }
}
