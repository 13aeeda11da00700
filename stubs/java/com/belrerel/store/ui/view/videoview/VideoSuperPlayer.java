// Stand-in of the full-screen video player view (the player library is not served): a plain view that plays a URL on a
// clock (KSYunPlayerManager.Engine), shows prepared, playing, paused, finished or error, and reports close and finish.
package com.belrerel.store.ui.view.videoview;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrerel.store.sdk.ksyunplayer.KSYunPlayerManager;

public class VideoSuperPlayer extends FrameLayout implements KSYunPlayerManager.Engine.Listener {

    public interface VideoPlayCallback {
        void onCloseVideo();

        void onPlayFinish();
    }

    public final KSYunPlayerManager.Engine engine = new KSYunPlayerManager.Engine();

    private final TextView stateText;
    private VideoPlayCallback callback;
    private VideoMediaController.PageType pageType = VideoMediaController.PageType.SHRINK;

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                engine.stop();
                if (callback != null) {
                    callback.onCloseVideo();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (engine.isPlaying()) {
                    engine.pause();
                } else {
                    engine.start();
                }
            }
        });
        engine.listener = this;
    }

    /** Opens url at position 0 and, when autoStart, plays it. The MediaPlayer is the screen's; nothing is decoded. */
    public void loadAndPlay(MediaPlayer mediaPlayer, String url, int position, boolean autoStart) {
        if (engine.open(url) && autoStart) {
            engine.start();
        }
    }

    public void setPageType(VideoMediaController.PageType type) {
        pageType = type;
    }

    public VideoMediaController.PageType getPageType() {
        return pageType;
    }

    public void setVideoPlayCallback(VideoPlayCallback callback) {
        this.callback = callback;
    }

    /** The state text the view shows. */
    public CharSequence getStateText() {
        return stateText.getText();
    }

    @Override
    public void onEngineState(int state) {
        String[] words = {"", "Paused", "Playing", "Finished", "Cannot play this video"};
        stateText.setText(words[state]);
        if (state == KSYunPlayerManager.Engine.COMPLETED && callback != null) {
            callback.onPlayFinish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        engine.stop();
        super.onDetachedFromWindow();
    }
}
