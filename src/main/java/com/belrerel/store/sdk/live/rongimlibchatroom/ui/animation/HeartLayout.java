/*
 * A FrameLayout for floating hearts. Each addHeart call adds one coloured glyph at the bottom
 * centre, moves it up by 80% of the layout's height while fading it out over FLOAT_MS, and removes
 * its view when the animation ends.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Hearts that float up from the bottom of the live room and fade out.
 */
public class HeartLayout extends FrameLayout {

    private static final long FLOAT_MS = 2500;

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(24);
        heart.setTextColor(color);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The height counts as at least 200 pixels, so a layout not yet measured (height 0) still
        // lifts the heart by 160 pixels.
        heart.animate().translationY(-Math.max(getHeight(), 200) * 0.8f).alpha(0f).setDuration(FLOAT_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
    }
}
