/*
 * Shows a picture through one shared matrix: setImageDrawable, onSizeChanged and
 * setHorizontalPadding re-fit it to the frame, while pinching and dragging add to the matrix and
 * then keepFrameCovered pulls it back over the frame. onDraw darkens everything outside the frame
 * and outlines it, and getClippedBitmap draws the view once more with the clipping flag set, so
 * that mask is left out, and cuts out the frame.
 */
package com.belrerel.store.common.util.photoViewUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture under a square frame: pinch to zoom, drag to move; the picture always covers the
 * frame, and getClippedBitmap() returns what lies inside it.
 */
public class ClipZoomImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float lastX, lastY;
    /**
     * True only while getClippedBitmap draws the view, so that onDraw skips the mask and frame.
     */
    private boolean clipping;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point, then undoes any zoom-out that would leave
                // the frame partly bare.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /** The gap left and right of the frame, in dp. */
    public void setHorizontalPadding(int dp) {
        // Converts dp to pixels, for example 20 dp at density 2 gives 40 px, then re-fits because
        // the frame size depends on it.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
        fit();
    }

    /** The part of the picture inside the frame, as a bitmap of the frame's size; null without a picture. */
    public Bitmap getClippedBitmap() {
        RectF frame = frame();
        if (getDrawable() == null || frame.width() <= 0) {
            return null;
        }
        // A bitmap of the whole view is drawn first, then the frame's rectangle is cut from it,
        // its edges truncated to whole pixels.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        clipping = true;
        draw(new Canvas(whole));
        clipping = false;
        return Bitmap.createBitmap(whole, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame depends on width and height, so a new size needs a new fit.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Moves only for a one-finger drag while no pinch is running, by the distance since the
        // last event.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepFrameCovered();
        }
        // When the first finger lifts, the remaining finger is at index 1; tracking it keeps the
        // next drag from jumping.
        int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(i);
        lastY = event.getY(i);
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipping) {
            return;
        }
        RectF f = frame();
        // Four rectangles above, below, left and right of the frame make the dark mask; the frame
        // outline is drawn last.
        canvas.drawRect(0, 0, getWidth(), f.top, maskPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, maskPaint);
        canvas.drawRect(f, framePaint);
    }

    private RectF frame() {
        // The frame is a square as wide as the view less both paddings, centred vertically; for
        // example a 1080×1920 view with 40 px padding gives a 1000 px side from top 460.
        float side = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - side) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    /** Scales the picture to just cover the frame, centred. */
    private void fit() {
        Drawable d = getDrawable();
        RectF f = frame();
        if (d == null || d.getIntrinsicWidth() <= 0 || f.width() <= 0) {
            return;
        }
        // The larger ratio makes both sides cover the frame; a 500×1000 picture in a 1000 px frame
        // gets scales 2 and 1, so 2, and ends up 1000×2000, centred.
        float scale = Math.max(f.width() / d.getIntrinsicWidth(), f.height() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(f.centerX() - d.getIntrinsicWidth() * scale / 2, f.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /** Undoes zooming out and moving that would uncover part of the frame. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF f = frame();
        RectF pic = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(pic);
        // A picture narrower or shorter than the frame is first grown about the frame's centre,
        // and its bounds are then remapped.
        if (pic.width() < f.width() || pic.height() < f.height()) {
            float grow = Math.max(f.width() / pic.width(), f.height() / pic.height());
            matrix.postScale(grow, grow, f.centerX(), f.centerY());
            pic.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(pic);
        }
        // Each axis is shifted so no edge of the frame lies outside the picture; for example a
        // picture left edge at 60 with the frame at 40 gives dx = -20.
        float dx = pic.left > f.left ? f.left - pic.left : pic.right < f.right ? f.right - pic.right : 0;
        float dy = pic.top > f.top ? f.top - pic.top : pic.bottom < f.bottom ? f.bottom - pic.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
