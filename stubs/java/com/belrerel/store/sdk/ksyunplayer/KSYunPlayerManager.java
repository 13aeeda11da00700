// Stand-in of the KSYun player SDK's shared engine (libksyplayer is not served): no decoding; it plays a source by advancing a clock.
package com.belrerel.store.sdk.ksyunplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The one engine the players share, and the player view that holds it now.
 */
public class KSYunPlayerManager {

    private static KSYunPlayerManager instance;

    public KSYunMediaPlayer currentPlayer;

    public final Engine mediaPlayer = new Engine();

    public static KSYunPlayerManager getInstance() {
        if (instance == null) {
            instance = new KSYunPlayerManager();
        }
        return instance;
    }

    /** Plays a source by advancing its position; a source without scheme or host fails. */
    public static class Engine {

        /** How long a recorded (non-live) source plays before it completes. */
        public static final long CLIP_MS = 60000;

        public interface Listener {
            void onEngineState(int state);
        }

        public static final int IDLE = 0, PAUSED = 1, PLAYING = 2, COMPLETED = 3, ERROR = 4;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable completion = new Runnable() {
            public void run() {
                position = CLIP_MS;
                playing = false;
                report(COMPLETED);
            }
        };
        private String source;
        private boolean live;
        private boolean playing;
        private long startedAt;
        private long position;
        private int state = IDLE;
        public Listener listener;

        /** Opens a source; reports ERROR when it is not a playable address. */
        public boolean open(String url) {
            stop();
            source = url;
            position = 0;
            Uri uri = url == null ? null : Uri.parse(url);
            if (uri == null || uri.getScheme() == null || uri.getHost() == null || uri.getHost().isEmpty()) {
                report(ERROR);
                return false;
            }
            live = uri.getScheme().startsWith("rtmp") || url.endsWith(".m3u8");
            report(PAUSED);
            return true;
        }

        public void start() {
            if (source == null || state == ERROR || playing) {
                return;
            }
            if (state == COMPLETED) {
                position = 0;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            if (!live) {
                handler.postDelayed(completion, CLIP_MS - position);
            }
            report(PLAYING);
        }

        public void pause() {
            if (!playing) {
                return;
            }
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
            report(PAUSED);
        }

        public void stop() {
            handler.removeCallbacks(completion);
            playing = false;
            position = 0;
            source = null;
            state = IDLE;
        }

        public long getCurrentPosition() {
            return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        }

        public boolean isPlaying() {
            return playing;
        }

        public String getSource() {
            return source;
        }

        public int getState() {
            return state;
        }

        private void report(int newState) {
            state = newState;
            if (listener != null) {
                listener.onEngineState(newState);
            }
        }
    }
}
