package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.sdk.ksyunplayer.PlayerListener;

/**
 * The detail screen as the players' listener.
 */
class PlayerCallback implements PlayerListener {
    final VideoDetailActivity detailActivity;

    PlayerCallback(VideoDetailActivity activity) {
        this.detailActivity = activity;
    }
}
