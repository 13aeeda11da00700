// Stand-in of Pili PLDroidPlayer's player (the SDK is not served): no decoding; a stream address with a known scheme and a
// host is "prepared" on the main looper and then plays by advancing a clock; any other address reports an error.
package com.pili.pldroid.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class PLMediaPlayer {

    public static final int ERROR_CODE_INVALID_URI = -2;

    /** How long a replay (an http file that is not a live playlist) lasts. */
    public static final long REPLAY_MS = 120000;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private String path;
    private boolean live;
    private boolean prepared;
    private boolean playing;
    private long startedAt;
    private long position;
    private final Runnable completion = new Runnable() {
        public void run() {
            position = REPLAY_MS;
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(PLMediaPlayer.this);
            }
        }
    };

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setDataSource(String path) {
        stop();
        this.path = path;
    }

    /** Checks the address and reports prepared or an error on the main looper. */
    public void prepareAsync() {
        final String at = path;
        Uri uri = at == null ? null : Uri.parse(at);
        final boolean valid = uri != null && uri.getHost() != null && !uri.getHost().isEmpty()
                && ("rtmp".equals(uri.getScheme()) || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
        live = valid && ("rtmp".equals(uri.getScheme()) || at.endsWith(".m3u8") || at.endsWith(".flv"));
        handler.post(new Runnable() {
            public void run() {
                if (at == null ? path != null : !at.equals(path)) {
                    return;
                }
                if (!valid) {
                    if (onError != null) {
                        onError.onError(PLMediaPlayer.this, ERROR_CODE_INVALID_URI);
                    }
                    return;
                }
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(PLMediaPlayer.this);
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (!live) {
            handler.postDelayed(completion, REPLAY_MS - position);
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        handler.removeCallbacks(completion);
        prepared = false;
        playing = false;
        position = 0;
        path = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public long getDuration() {
        // This is a fixed value: every replay reports 120000 ms and a live source 0, while
        // PLDroidPlayer reports the duration it reads from the media.
        return live ? 0 : REPLAY_MS;
    }

    public String getDataSource() {
        return path;
    }
}
