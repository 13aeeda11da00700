// Stand-in of the KSYun player view (libksyplayer is not served): a plain view that shows the cover, the title and the
// engine's state (prepared, playing, paused, completed, error); playback is KSYunPlayerManager's clock, not decoding.
package com.belrerel.store.sdk.ksyunplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class KSYunMediaPlayer extends FrameLayout implements KSYunPlayerManager.Engine.Listener, View.OnClickListener {

    /** Set before a full-screen player opens. */
    public static boolean isFullScreen = false;

    /** Cleared when the screen that plays leaves. */
    public static boolean isActive = false;

    public static final int STATE_IDLE = 0, STATE_PAUSED = 1, STATE_PLAYING = 2, STATE_COMPLETED = 3, STATE_ERROR = 4;

    public ImageView thumbImage;

    public boolean autoPlay = false;

    /** What the view shows now: one of the STATE_ values. */
    public int currentState = STATE_IDLE;

    private final TextView titleText;
    private final TextView stateText;
    private String url;
    private String title = "";
    private String videoId = "";

    public KSYunMediaPlayer(Context context) {
        this(context, null);
    }

    public KSYunMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImage = new ImageView(context);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
        show(STATE_IDLE);
    }

    /** Sets the source without playing it. */
    public void setUp(String url, String title, boolean inList, String videoId) {
        this.url = url;
        this.title = title == null ? "" : title;
        this.videoId = videoId;
        titleText.setText(this.title);
        if (owns()) {
            KSYunPlayerManager.getInstance().mediaPlayer.stop();
        }
        show(STATE_IDLE);
    }

    public void setVideoInfo(String url, String name) {
        setUp(url, name, false, videoId);
    }

    /** 2 plays the source. */
    public void setplay(int state) {
        if (state == STATE_PLAYING) {
            autoPlay = true;
            startPlay();
        }
    }

    /** Shows a state; 1 pauses and 2 resumes the engine this view holds. */
    public void setState(int state) {
        KSYunPlayerManager.Engine engine = KSYunPlayerManager.getInstance().mediaPlayer;
        if (owns() && state == STATE_PAUSED) {
            engine.pause();
        } else if (owns() && state == STATE_PLAYING) {
            engine.start();
        } else if (state >= STATE_IDLE && state <= STATE_ERROR) {
            show(state);
        }
    }

    /** Takes the shared engine, opens the source and, with autoPlay, plays it. */
    public void startPlay() {
        KSYunPlayerManager manager = KSYunPlayerManager.getInstance();
        KSYunMediaPlayer previous = manager.mediaPlayer.listener instanceof KSYunMediaPlayer
                ? (KSYunMediaPlayer) manager.mediaPlayer.listener : null;
        if (previous != null && previous != this) {
            previous.show(STATE_IDLE);
        }
        manager.mediaPlayer.listener = this;
        isActive = true;
        if (manager.mediaPlayer.open(url) && autoPlay) {
            manager.mediaPlayer.start();
        }
    }

    /** Stops the engine if this view holds it, and shows the cover again. */
    public void stopPlay() {
        if (owns()) {
            KSYunPlayerManager.getInstance().mediaPlayer.stop();
            KSYunPlayerManager.getInstance().mediaPlayer.listener = null;
        }
        show(STATE_IDLE);
    }

    public static void releaseAll() {
        KSYunPlayerManager manager = KSYunPlayerManager.getInstance();
        if (manager.mediaPlayer.listener instanceof KSYunMediaPlayer) {
            ((KSYunMediaPlayer) manager.mediaPlayer.listener).show(STATE_IDLE);
        }
        manager.mediaPlayer.stop();
        manager.mediaPlayer.listener = null;
        manager.currentPlayer = null;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onEngineState(int state) {
        show(state);
    }

    @Override
    public void onClick(View v) {
        KSYunPlayerManager.Engine engine = KSYunPlayerManager.getInstance().mediaPlayer;
        if (owns() && engine.isPlaying()) {
            engine.pause();
        } else if (owns() && engine.getState() != KSYunPlayerManager.Engine.ERROR) {
            engine.start();
        } else {
            autoPlay = true;
            startPlay();
        }
    }

    private boolean owns() {
        return KSYunPlayerManager.getInstance().mediaPlayer.listener == this;
    }

    private void show(int state) {
        currentState = state;
        thumbImage.setVisibility(state == STATE_PLAYING ? View.GONE : View.VISIBLE);
        String[] words = {"▶", "Paused", "Playing", "Finished", "Cannot play this video"};
        stateText.setText(words[state]);
    }
}
