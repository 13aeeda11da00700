/*
 * Opens another video from the recommendation list in place, on the same detail screen. The tapped
 * item needs both a non-empty "vid" and a non-empty "link", or the tap is ignored with no
 * animation. Otherwise the listener overwrites the shared static play state and restarts the
 * player on the new link. It then requests the new video's details and reloads its comments.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

/**
 * 点击推荐列表的某一影片
 */
class RecommendClickListener implements View.OnClickListener {
    private final int position;
    private final String title;
    private final VideoDetailActivity.RecommendAdapter adapter;

    RecommendClickListener(VideoDetailActivity.RecommendAdapter adapter, int position, String title) {
        this.adapter = adapter;
        this.position = position;
        this.title = title;
    }

    public void onClick(View arg0) {
        String nidStr = "";
        if (adapter.items.get(position).get("vid") != null &&
                !adapter.items.get(position).get("vid").equals("")) {
            nidStr = adapter.items.get(position).get("vid").toString();
        }
        String vurlStr = "";
        if (adapter.items.get(position).get("link") != null &&
                !adapter.items.get(position).get("link").equals("")) {
            vurlStr = adapter.items.get(position).get("link").toString();
        }
        // An item that lacks either value, or holds it as an empty string, leaves the current
        // video playing.
        if (nidStr == null || nidStr.equals("") ||
                vurlStr == null || vurlStr.equals("")) {
            return;
        }

        // 对按钮的点击动画效果
        ViewAnimUtil.scaleView(arg0, 0.98f);

        VideoDetailActivity.playUrl = vurlStr;
        VideoDetailActivity.playName = title;
        // With directPlay false, VideoDetailCallback will not load the cover image into the player
        // thumbnail for this video.
        VideoDetailActivity.directPlay = false;
        VideoDetailActivity.videoId = nidStr;
        // Cleared before the player is set up on the new link, as in the episode switch.
        VideoDetailActivity.keepPlayerAlive = false;

        adapter.detailActivity.player.setUp(VideoDetailActivity.playUrl, "", false, "");
        adapter.detailActivity.player.setplay(2);

        // 加载视频详情
        adapter.detailActivity.loadVideoDetail(VideoDetailActivity.videoId);
        // Runs after videoId has been replaced, so the comment reload follows the newly chosen
        // video.
        adapter.detailActivity.resetAndLoadComments();
    }
}
