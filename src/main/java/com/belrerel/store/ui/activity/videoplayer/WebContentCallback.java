/*
 * Handles the reply that gives the web player screen its page. With code 1000 and a non-empty
 * "content" value, it stores that value as pageUrl and loads it into the activity's WebView. Any
 * other reply is ignored without a message, and only a failed request shows a failure toast.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.widget.Toast;

import app.task.ApiResponse;

import callback.ResponseCallback;

import com.belrerel.store253.R;

/**
 * 网页播放内容获取回调
 */
class WebContentCallback implements ResponseCallback {
    private final VideoPlayerWebActivity activity;
    private final ApiResponse response;

    WebContentCallback(VideoPlayerWebActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000 &&
                response.data != null &&
                response.data.size() != 0 &&
                response.data.get("content") != null &&
                !response.data.get("content").equals("")) {
            activity.pageUrl = response.data.get("content").toString();
            // Runs on each successful reply, including the repeat request made on resume after a
            // pause.
            activity.webView.loadUrl(activity.pageUrl);
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
