// Stand-in of Pili PLDroidPlayer's video view (the SDK is not served): a black view around the PLMediaPlayer stand-in that
// shows the buffering indicator until the stream plays and passes prepared, completion and errors to the screen.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final PLMediaPlayer player = new PLMediaPlayer();
    private View bufferingIndicator;
    private IMediaController mediaController;
    private AVOptions options = new AVOptions();
    private int aspectRatio;
    private boolean startWhenPrepared;
    private PLMediaPlayer.OnPreparedListener onPrepared;
    private PLMediaPlayer.OnErrorListener onError;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            public void onPrepared(PLMediaPlayer p) {
                if (onPrepared != null) {
                    onPrepared.onPrepared(p);
                }
                if (startWhenPrepared || options.getInteger("start-on-prepared", 1) == 1) {
                    PLVideoTextureView.this.start();
                }
            }
        });
        player.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            public boolean onError(PLMediaPlayer p, int errorCode) {
                return onError != null && onError.onError(p, errorCode);
            }
        });
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /**
     * This stub only stores the mode and hands it back from getDisplayAspectRatio, so the view's
     * layout never changes; in PLDroidPlayer the mode sets how the video is fitted or cropped to
     * the view.
     */
    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        controller.setEnabled(true);
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        player.setOnCompletionListener(l);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setVideoPath(String path) {
        player.setDataSource(path);
        startWhenPrepared = false;
        showBuffering(true);
        player.prepareAsync();
    }

    public void start() {
        if (!player.isPrepared()) {
            startWhenPrepared = true;
            return;
        }
        player.start();
        showBuffering(false);
        if (mediaController != null) {
            mediaController.show();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        player.pause();
    }

    public void stopPlayback() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public String getVideoPath() {
        return player.getDataSource();
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
