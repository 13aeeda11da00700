/*
 * Animates 24 filled, rimmed circles falling down the view. startAnimation scatters them above the
 * top edge and posts a frame runnable. That runnable moves each coin by its own speed, recycles
 * coins past the bottom, invalidates and reposts itself, and onDraw paints the current positions.
 * The running flag, set by start and cleared by stop, gates both the loop and the drawing.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Gold coins falling from the top of the view, redrawn every frame until stopAnimation().
 */
public class GoldView extends View {

    private static final int COINS = 24;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] x = new float[COINS];
    private final float[] y = new float[COINS];
    private final float[] speed = new float[COINS];
    private final float radius;
    private int frameMs;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            for (int i = 0; i < COINS; i++) {
                y[i] += speed[i];
                // Only once the whole coin, centre minus radius, is below the bottom edge.
                if (y[i] - radius > getHeight()) {
                    drop(i);
                }
            }
            invalidate();
            postDelayed(this, frameMs);
        }
    };

    public GoldView(Context context) {
        super(context);
        radius = 10 * context.getResources().getDisplayMetrics().density;
        fill.setColor(Color.rgb(0xFF, 0xC8, 0x2E));
        rim.setColor(Color.rgb(0xE0, 0x9A, 0x00));
        rim.setStyle(Paint.Style.STROKE);
        rim.setStrokeWidth(radius / 4);
    }

    private void drop(int i) {
        // Math.max keeps a usable range before layout, when width and height are still 0.
        x[i] = random.nextFloat() * Math.max(getWidth(), 1);
        // Starts between one radius and a view height above the top, so coins enter staggered.
        y[i] = -radius - random.nextFloat() * Math.max(getHeight(), 1);
        // Pixels per frame from radius/3 to 4/3 of the radius: 6.7 to 26.7 at radius 20, which is
        // 10dp at density 2.
        speed[i] = radius / 3 + random.nextFloat() * radius;
    }

    /** Starts the coins falling, one step every frameMs milliseconds. */
    public void startAnimation(int frameMs) {
        this.frameMs = Math.max(frameMs, 1);
        for (int i = 0; i < COINS; i++) {
            drop(i);
        }
        running = true;
        // Clears any pending frame first, so calling start twice keeps one loop, not two.
        removeCallbacks(frame);
        post(frame);
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        for (int i = 0; i < COINS; i++) {
            canvas.drawCircle(x[i], y[i], radius, fill);
            canvas.drawCircle(x[i], y[i], radius, rim);
        }
    }
}
