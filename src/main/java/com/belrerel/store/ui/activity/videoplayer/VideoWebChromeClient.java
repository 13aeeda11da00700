/*
 * Holds the web player screen it was built for and overrides no WebChromeClient method, so the
 * defaults apply.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.webkit.WebChromeClient;

/**
 * 网页播放: 让页面里的视频与脚本对话框可用
 */
class VideoWebChromeClient extends WebChromeClient {
    private final VideoPlayerWebActivity activity;

    VideoWebChromeClient(VideoPlayerWebActivity activity) {
        this.activity = activity;
    }
}
