package com.belrerel.store.sdk.baidumapapi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.store253.R;

/**
 * Inflates a bubble layout, sets and rotates its text, and renders the result to a bitmap for use
 * as an icon.
 */
public class TextBubble {

    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_WHITE = 2;
    public static final int STYLE_RED = 3;
    public static final int STYLE_BLUE = 4;
    public static final int STYLE_GREEN = 5;
    public static final int STYLE_PURPLE = 6;
    public static final int STYLE_ORANGE = 7;

    private final Context context;
    private ViewGroup bubbleView;

    /**
     * The default anchor (0.5, 1.0) is the bottom centre of the unrotated bubble.
     */
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;

    /**
     * Quarter turns, 0 to 3, set through setRotation.
     */
    private int rotation;
    private RotationLayout rotationLayout;
    private TextView textView;
    private View contentView;

    /**
     * Construct a text bubble.
     * @param context the context to construct the bubble in.
     */
    public TextBubble(Context context) {
        this.context = context;

        bubbleView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.baidu_text_bubble, null);
        rotationLayout = (RotationLayout) bubbleView.getChildAt(0);
        // contentView and textView start as the same view. setPadding acts on contentView, text
        // setters on textView.
        contentView = textView = (TextView) rotationLayout.findViewById(R.id.text);
        // The default style gives dark text.
        setColorStyle(STYLE_DEFAULT);
    }


    /**
     * Maps an anchor component s, given the other component o, into the rotated bitmap. Example:
     * the default anchor at rotation 1 gives x = 1 - 1.0 = 0 and y = 1 - 0.5 = 0.5, the middle of
     * the left edge.
     */
    private float applyAnchor(float s, float o) {
        switch (rotation) {
            case 0:
                return s;
            case 1:
                return 1.0f - o;
            case 2:
                return 1.0f - s;
            case 3:
                return o;
            default:
                // setRotation only produces 0 to 3 for degrees of -449 and above. Lower values end
                // up here.
                throw new IllegalStateException();
        }
    }

    /**
     * Unknown styles fall back to the default colour.
     */
    private static int getColorForStyle(int style) {
        switch (style) {
            case STYLE_RED:
                return 0xFFcc0000;
            case STYLE_BLUE:
                return 0xFF0099cc;
            case STYLE_GREEN:
                return 0xFF669900;
            case STYLE_PURPLE:
                return 0xFF9933cc;
            case STYLE_ORANGE:
                return 0xFFff8800;
            default:
            case STYLE_DEFAULT:
                return 0xFFffffff;
        }
    }

    /**
     * Coloured styles get light text. Default, white and unknown styles get dark text.
     */
    private static int getTextAppearanceForStyle(int style) {
        switch (style) {
            case STYLE_RED:
            case STYLE_BLUE:
            case STYLE_GREEN:
            case STYLE_PURPLE:
            case STYLE_ORANGE:
                return R.style.Bubble_TextAppearance_Light;
            default:
            case STYLE_DEFAULT:
                return R.style.Bubble_TextAppearance_Dark;
        }
    }

    /**
     * Render the bubble to a bitmap in order to use it as an Icon.
     * @return a bitmap containing the bubble.
     */
	public Bitmap renderBitmap() {
        // First, lay out the bubble in two passes to get the bounds right.

		int spec = View.MeasureSpec.makeMeasureSpec(0, 
				View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the bubble take its natural size.
        bubbleView.measure(spec, spec);
		
        int width = bubbleView.getMeasuredWidth();
        int height = bubbleView.getMeasuredHeight();
        bubbleView.layout(0, 0, width, height);

        // If rotated 90 or 270 degrees, swap the bounds.
        if (rotation == 1 || rotation == 3) {
            // A quarter turn swaps the bitmap's width and height. Example: a 100x40 bubble needs a
            // 40x100 bitmap.
            height = bubbleView.getMeasuredWidth();
            width = bubbleView.getMeasuredHeight();
        }

        // Then, draw it onto a bitmap.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Cleared to transparent so pixels outside the bubble shape stay see-through.
        b.eraseColor(0x00000000);

        Canvas c = new Canvas(b);

        if (rotation != 0) {
            if (rotation == 1) {
                // Rotating 90 degrees about the origin moves content to negative x. Translating by
                // the width first brings it back: with a width of 40, point (x, y) lands at (40 -
                // y, x).
                c.translate(width, 0);
                c.rotate(90);
            } else if (rotation == 2) {
                // A half turn keeps the size, so rotating about the centre keeps the content in
                // bounds.
                c.rotate(180, width / 2, height / 2);
            } else {
                c.translate(0, height);
                c.rotate(270);
            }
        }

        bubbleView.draw(c);

        return b;
    }

    public Bitmap renderBitmapWithText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
        return renderBitmap();
    }

    /**
     * Set the rotation for the text inside the bubble.
     * @param degrees the angle of the text in degrees.
     */
    public void setViewRotation(int degrees) {
        // Turns only the content inside RotationLayout. setRotation turns the whole rendered
        // bitmap.
        rotationLayout.setViewRotation(degrees);
    }

    /**
     * Set the padding on the children of the TextBubble.
     * @param left amount of left padding in pixels.
     * @param top amount of top padding in pixels.
     * @param right amount of right padding in pixels.
     * @param bottom amount of bottom padding in pixels.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    /**
     * Convenience method to specify a text style ID on the text view,
     * only if the text view exists.
     * @param context the context to pass to TextView.setTextAppearance.
     * @param resid the text appearance resource ID.
     */
    public void setTextAppearance(Context context, int resid) {
        if (textView != null) {
            textView.setTextAppearance(context, resid);
        }
    }

    /**
     * Set the background of the bubble.
     * @param drawable the drawable to set as the background.
     */
    public void setBubbleBackground(Drawable drawable) {
        // The drawable's own padding is copied onto the bubble so content sits inside its frame. A
        // null drawable clears the padding.
        bubbleView.setBackgroundDrawable(drawable);

        if (drawable != null) {
            Rect pad = new Rect();
            drawable.getPadding(pad);
            bubbleView.setPadding(pad.left, pad.top, pad.right, pad.bottom);
        } else {
            bubbleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Replaces all content. textView is looked up again by id and becomes null if no TextView has
     * that id, which turns text setters into no-ops.
     */
    public void setContentView(View view) {
        rotationLayout.removeAllViews();
        rotationLayout.addView(view);
        contentView = view;
        View textView = rotationLayout.findViewById(R.id.text);
        this.textView = (textView instanceof TextView) ? (TextView) textView : null;
    }

    /**
     * Get the horizontal component of the anchor for the TextBubble, if it has been rotated.
     * @return an appropriate anchor value for the horizontal component.
     */
    public float getAnchorX() {
        return applyAnchor(anchorX, anchorY);
    }

    /**
     * Set the rotation of the TextBubble, in degrees.
     */
    public void setRotation(int rotation) {
        // Degrees become quarter turns, rounding toward zero: 90 gives 1, 135 gives 1, -90 gives
        // 3.
        this.rotation = ((rotation + 360) % 360) / 90;
    }

    /**
     * Get the vertical component of the anchor for the TextBubble, if it has been rotated.
     * @return an appropriate anchor value for the vertical component.
     */
    public float getAnchorY() {
        return applyAnchor(anchorY, anchorX);
    }

    /**
     * Convenience method to specify a text style ID on the text view,
     * only if the text view exists.
     * @param resid the text appearance resource ID.
     */
    public void setTextAppearanceRes(int resid) {
        setTextAppearance(context, resid);
    }

    /**
     * Applies the text appearance that belongs to the given color style.
     */
    public void setColorStyle(int colorStyle) {
        setTextAppearance(context, getTextAppearanceForStyle(colorStyle));
    }
}
