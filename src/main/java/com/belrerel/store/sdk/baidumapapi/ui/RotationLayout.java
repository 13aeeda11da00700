package com.belrerel.store.sdk.baidumapapi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Small stand-in of the maps-utils RotationLayout: a FrameLayout whose content is drawn turned by
 * 0, 90, 180 or 270 degrees. For 90 and 270 the content is measured and laid out unrotated, and
 * the layout reports the swapped width and height.
 */
public class RotationLayout extends FrameLayout {

    /**
     * Quarter turns, 0 to 3.
     */
    private int rotation;

    public RotationLayout(Context context) {
        super(context);
        init();
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The padding clip would use the turned bounds against unturned content.
        setClipToPadding(false);
    }

    /**
     * Sets the content rotation in degrees, rounded down to a multiple of 90.
     */
    public void setViewRotation(int degrees) {
        rotation = (((degrees % 360) + 360) % 360) / 90;
        requestLayout();
        invalidate();
    }

    private boolean isSideways() {
        return rotation == 1 || rotation == 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSideways()) {
            // Measure the content with the specs swapped, then report the turned size.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (isSideways()) {
            // Children are placed in the unrotated frame, whose width is this view's height.
            super.onLayout(changed, 0, 0, bottom - top, right - left);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (rotation == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        if (rotation == 1) {
            // (x, y) of the content lands at (width - y, x).
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else if (rotation == 2) {
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
        } else {
            // (x, y) of the content lands at (y, height - x).
            canvas.translate(0, getHeight());
            canvas.rotate(270);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
