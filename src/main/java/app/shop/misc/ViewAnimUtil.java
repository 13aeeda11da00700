package app.shop.misc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Small view helpers: the click feedback, sizes in dp, list and grid heights inside scroll views,
 * and price digits.
 */
public class ViewAnimUtil {

    /** Shrinks the view to the given scale and back, as feedback for a tap. */
    public static void scaleView(View view, float scale) {
        ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The two digits after the point: 12.34 with integer part 12 gives "34". */
    public static String getDecimalPart(double value, int integerPart) {
        long cents = Math.round((value - integerPart) * 100);
        if (cents >= 100) {
            cents = 99;
        }
        return String.format("%02d", Math.max(cents, 0));
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void fixListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        setListHeight(listView, height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
    }

    public static void setListHeight(ListView listView, int height) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    /** Makes a grid inside a scroll view as tall as all its rows of the given column count. */
    public static void setGridViewHeight(GridView gridView, int columns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            height += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }

    public static void setGridColumns(GridView gridView, int columns) {
        gridView.setNumColumns(columns);
    }

    public static String[] splitString(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        return text.split(separator);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void showWithAnimation(View view, int durationMs) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(durationMs);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public static void hideWithAnimation(View view, int durationMs) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(durationMs);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /** The height for a width at a ratio given as text ("0.5" is half the width); 0 if none. */
    public static int getRatioHeight(int width, String ratio) {
        try {
            return (int) (width * Float.parseFloat(ratio));
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setImageSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /** The drawable on the right of the text; the last argument is the left one. */
    public static void setTextDrawable(TextView textView, Context context, int drawableRes, Drawable left) {
        Drawable right = context.getResources().getDrawable(drawableRes, null);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        textView.setCompoundDrawables(left, null, right, null);
    }

    /** The phone number with its middle four digits hidden. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
