/*
 * Draws the view's drawable as a centre-cropped disc inside the padding, instead of the usual
 * ImageView drawing. onDraw gets a bitmap from toBitmap, scales it so its shorter side fills the
 * circle's diameter, and paints a circle through a BitmapShader placed by shaderMatrix. Drawables
 * that are not bitmaps are rendered into the reused scratch bitmap, so a bitmap from toBitmap
 * holds only until the next draw.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image centre-cropped into a circle inside its padding.
 */
public class RoundImageView extends ImageView {

    /**
     * Anti-aliased so the rim of the circle is smooth; its shader is replaced on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset by setScale on every draw, so nothing carries over from the previous frame.
     */
    private final Matrix shaderMatrix = new Matrix();

    /**
     * Reused to render drawables that are not plain bitmaps.
     */
    private Bitmap scratch;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable or no room inside the padding, no image is drawn.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }

        // The circle fits the smaller side of the padded area and is centred in it: a 200 by 100
        // area gives a diameter of 100 centred at (100, 50) from the padding corner.
        float diameter = Math.min(width, height);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        // Centre-crop the bitmap onto the circle's bounding square.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        // The larger ratio makes both sides at least the diameter: a 100 by 50 bitmap on a
        // diameter of 100 gets scale 2 and becomes 200 by 100, and the translate centres it so
        // that only its middle 100 by 100 shows.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
                cy - bitmap.getHeight() * scale / 2f);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        // A bitmap drawable's own bitmap is drawn as it is.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        // Intrinsic sizes of 0 or less fall back to the padded view size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // A new bitmap is made only when the wanted size changes, so repeated draws allocate
        // nothing.
        if (scratch == null || scratch.getWidth() != w || scratch.getHeight() != h) {
            scratch = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Cleared to transparent so that anything the drawable leaves unpainted doesn't show the
        // previous frame.
        scratch.eraseColor(0x00000000);
        Canvas c = new Canvas(scratch);
        // Drawn at its own size, then bounds are put back for the ImageView.
        Rect old = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        drawable.setBounds(old);
        return scratch;
    }
}
