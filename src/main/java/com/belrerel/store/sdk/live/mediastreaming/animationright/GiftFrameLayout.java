/*
 * Builds a banner row of avatar, name and gift text, and gift picture; setModel fills it from a
 * GiftModel, and startGiftAnimation slides it in, waits and fades it out, with the showing flag
 * true from the start until the animation ends.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.ui.view.RoundImageView;

import image.ImageLoader;

/**
 * A gift banner that slides in from the left, stays a moment and fades out.
 */
public class GiftFrameLayout extends LinearLayout {

    /**
     * One run lasts about 300 + 2000 + 300 = 2600 ms.
     */
    private static final long IN_MS = 300, STAY_MS = 2000, OUT_MS = 300;

    private final RoundImageView portrait;
    private final TextView nameText;
    private final TextView contentText;
    private final ImageView giftImage;
    /**
     * Lets the caller see whether a banner is still on screen before giving it another gift.
     */
    private boolean showing;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        // Both pictures are 36 dp square, for example 108 px at density 3.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        portrait = new RoundImageView(context);
        addView(portrait, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        contentText = new TextView(context);
        contentText.setTextColor(Color.YELLOW);
        texts.addView(nameText);
        texts.addView(contentText);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        giftImage = new ImageView(context);
        addView(giftImage, new LayoutParams(size, size));
    }

    public void setModel(GiftModel model) {
        nameText.setText(model.getName());
        contentText.setText(model.getContent());
        // The avatar is cropped to fill its square, while the gift picture is fitted inside its
        // square.
        ImageLoader.displayImage(model.getPortraitUrl(), portrait, ImageView.ScaleType.CENTER_CROP);
        ImageLoader.displayImage(model.getGiftImage(), giftImage, ImageView.ScaleType.FIT_CENTER);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Starts the banner's animation; the caller listens for its end. */
    public Animator startGiftAnimation(int type) {
        showing = true;
        // A previous run leaves alpha at 0, so it is reset before sliding in again.
        setAlpha(1f);
        // At least half the screen width, so the banner starts off the left edge even before it
        // has been measured.
        int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels / 2);
        ObjectAnimator in = ObjectAnimator.ofFloat(this, "translationX", -width, 0f).setDuration(IN_MS);
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(OUT_MS);
        // Played after the slide, so the fade waits 2000 ms once the banner is in place.
        out.setStartDelay(STAY_MS);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached when the set is cancelled, so showing does not stay true.
                showing = false;
            }
        });
        set.start();
        return set;
    }
}
