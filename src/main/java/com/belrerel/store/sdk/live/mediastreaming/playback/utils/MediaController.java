/*
 * A horizontal control bar for the player, holding a play/pause button and a position label,
 * hidden until shown. setAnchorView adds it once to the bottom of a FrameLayout, and
 * setMediaPlayer hands it the player. show starts a one-second ticker on the main looper that
 * refreshes the labels until hide or detaching stops it. Tapping the button toggles playback and
 * refreshes the labels at once.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

/**
 * The replay's controls: play/pause and the position, laid over the bottom of the video.
 */
public class MediaController extends LinearLayout implements IMediaController, View.OnClickListener {

    private final boolean fastForward;
    private final boolean disableProgress;
    private final TextView playButton;
    private final TextView positionText;
    /**
     * Bound to the main looper, so tick runs on the UI thread whichever thread calls show.
     */
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        public void run() {
            update();
            ticker.postDelayed(this, 1000);
        }
    };
    private MediaPlayerControl player;
    private boolean showing;

    public MediaController(Context context, boolean fastForward, boolean disableProgress) {
        super(context);
        this.fastForward = fastForward;
        this.disableProgress = disableProgress;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(24, 12, 24, 12);
        playButton.setOnClickListener(this);
        positionText = new TextView(context);
        positionText.setTextColor(Color.WHITE);
        addView(playButton);
        addView(positionText);
        setVisibility(GONE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void setAnchorView(View view) {
        // The parent check stops a second call from adding the view again, which would throw
        // because a view can have only one parent.
        if (view instanceof FrameLayout && getParent() == null) {
            ((FrameLayout) view).addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    @Override
    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        // Removing the pending tick first means repeated show calls never leave two loops running.
        ticker.removeCallbacks(tick);
        tick.run();
    }

    @Override
    public void hide() {
        showing = false;
        setVisibility(GONE);
        ticker.removeCallbacks(tick);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onClick(View v) {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        update();
    }

    private void update() {
        if (player == null) {
            return;
        }
        playButton.setText(player.isPlaying() ? "\u275a\u275a" : "\u25b6");
        String position = time(player.getCurrentPosition());
        // With disableProgress only the position shows; otherwise position and duration show, e.g.
        // 75000 ms of 200000 gives 01:15 / 03:20.
        positionText.setText(disableProgress ? position : position + " / " + time(player.getDuration()));
    }

    private static String time(long ms) {
        // Whole seconds are split into minutes and seconds, and minutes never roll into hours, so
        // 3725000 ms shows as 62:05.
        long s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker, so a view removed while showing posts no further updates.
        ticker.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
