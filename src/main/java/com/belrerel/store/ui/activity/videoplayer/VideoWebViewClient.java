/*
 * Keeps every link the page follows inside the same WebView of the web player screen.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页播放: 链接都在本页内打开
 */
class VideoWebViewClient extends WebViewClient {
    private final VideoPlayerWebActivity activity;

    VideoWebViewClient(VideoPlayerWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // True marks the URL as handled, since loadUrl has already started it.
        return true;
    }
}
