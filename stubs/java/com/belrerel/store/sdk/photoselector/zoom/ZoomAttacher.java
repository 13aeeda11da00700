// Stand-in of the photo zoom library's attacher (not served by any registry): double tap zooms, a single tap is reported.
package com.belrerel.store.sdk.photoselector.zoom;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public interface OnTapListener {
        /** x and y are the tap's place as fractions of the view's width and height. */
        void onTap(View view, float x, float y);
    }

    private static final float ZOOMED = 2f;

    private final ImageView view;

    private final GestureDetector detector;

    private float scale = 1f;

    OnTapListener tapListener;

    ZoomAttacher(ImageView view) {
        this.view = view;
        this.detector = new GestureDetector(view.getContext(), this);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (tapListener != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // PhotoView measures the tap against the photo as shown; this stub divides by the
            // whole view's size instead.
            tapListener.onTap(view, e.getX() / view.getWidth(), e.getY() / view.getHeight());
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Unlike PhotoView, there is no pinch zoom or dragging of a zoomed image here; a double
        // tap only toggles between 1x and 2x.
        scale = scale > 1f ? 1f : ZOOMED;
        if (scale == 1f) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            Matrix matrix = new Matrix(view.getImageMatrix());
            matrix.postScale(ZOOMED, ZOOMED, e.getX(), e.getY());
            view.setScaleType(ImageView.ScaleType.MATRIX);
            view.setImageMatrix(matrix);
        }
        return true;
    }
}
