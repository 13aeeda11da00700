/*
 * Shows a score from 0 to 5 as five star paths and lets touch set the score. A touch or drag maps
 * its x position across the width onto the score and stores it through setStarMark, which clamps
 * it and may round it up, then tells the listener. onDraw fills each star whose index is below the
 * score with the theme colour.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import session.UserSession;

/**
 * A row of five stars for a score from 0 to 5: touching a star sets the score up to it, in whole
 * stars when setIntegerMark(true).
 */
public class StarBar extends View {

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;
    private boolean integerMark;
    private OnStarChangeListener listener;

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // Whole-star mode rounds up, so 2.1 becomes 3; the clamp then turns a touch past either
        // end into 0 or 5.
        starMark = Math.max(0, Math.min(STARS, integerMark ? (float) Math.ceil(mark) : mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five 24dp squares side by side.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and move change the score; returning true for every event keeps the whole
        // gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // On a bar 500 px wide, a touch at x 230 gives 230 × 5 / 500 = 2.3.
            setStarMark(event.getX() * STARS / Math.max(1, getWidth()));
            if (listener != null) {
                listener.onStarChange(starMark);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets a square cell sized by the height or a fifth of the width, whichever is
        // smaller.
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        for (int i = 0; i < STARS; i++) {
            // Star i fills when i < starMark, so a score of 2.3 fills three stars.
            paint.setColor(i < starMark ? UserSession.themeColor : 0xffdddddd);
            star.reset();
            // Ten points, 36 degrees apart and starting straight up, alternate between outer tips
            // at half the cell and inner corners at a fifth of it.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float radius = (p % 2 == 0 ? 0.5f : 0.2f) * size;
                float x = i * size + size / 2 + (float) Math.cos(angle) * radius;
                float y = size / 2 + (float) Math.sin(angle) * radius;
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            canvas.drawPath(star, paint);
        }
    }
}
