/*
 * Handles the reply that gives the news page its video source. When the code is 1000 and the data
 * map holds a non-empty "content" value, that value becomes the activity's videoUrl and is handed
 * to the player to load and play. A reply that fails those checks changes nothing, and only a
 * failed request shows a toast.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.widget.Toast;

import app.task.ApiResponse;

import callback.ResponseCallback;

import com.belrerel.store253.R;

/**
 * 资讯页面播放视频内容获取回调
 */
class NewsContentCallback implements ResponseCallback {
    private final VideoPlayerNewsActivity activity;
    private final ApiResponse response;

    NewsContentCallback(VideoPlayerNewsActivity activity, ApiResponse response) {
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
            activity.videoUrl = response.data.get("content").toString();
            activity.videoPlayer.loadAndPlay(activity.mediaPlayer, activity.videoUrl, 0, true);
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
