/*
 * Flies one danmaku line at a time across its row: show marks the channel busy, adds a text view
 * and animates it leftward, and at the end removes it, clears the busy flag and asks its
 * DanmakuAction for the next waiting line.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One row of danmaku: a line crosses it from right to left, one at a time.
 */
public class DanmakuChannel extends FrameLayout {

    private static final long CROSS_MS = 5000;

    private DanmakuAction action;
    private boolean running;

    public DanmakuChannel(Context context) {
        super(context);
    }

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanAction(DanmakuAction action) {
        this.action = action;
    }

    public boolean isRunning() {
        return running;
    }

    void show(DanmakuMessage message) {
        running = true;
        final TextView line = new TextView(getContext());
        line.setText(message.name + ": " + message.text);
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        line.setSingleLine(true);
        addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // At least the screen width, so the line starts fully off the right edge even before this
        // row has been laid out and its width is still 0.
        int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        line.setTranslationX(width);
        // Moves from +width to -width over 5000 ms, that is twice the width in five seconds.
        line.animate().translationX(-width).setDuration(CROSS_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(line);
                // Cleared before next() so this channel counts as free and can take the next line.
                running = false;
                if (action != null) {
                    action.next();
                }
            }
        });
    }
}
