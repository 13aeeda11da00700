/*
 * Closes the news video screen when its player reports either that the video was closed or that
 * playback reached its end; both callbacks call finish.
 */
package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;

/**
 * 资讯视频: 关闭或播放结束时退出页面
 */
class NewsPlayCallback implements VideoSuperPlayer.VideoPlayCallback {
    private final VideoPlayerNewsActivity activity;

    NewsPlayCallback(VideoPlayerNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseVideo() {
        activity.finish();
    }

    @Override
    public void onPlayFinish() {
        activity.finish();
    }
}
