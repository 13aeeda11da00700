package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import callback.ScrollListener;

/**
 * A ScrollView that reports its scrolling, and tells whether it is scrolled down (expanded) and
 * so can be collapsed back to its top.
 */
public class VScrollView extends ScrollView {

    private ScrollListener scrollViewListener;

    public VScrollView(Context context) {
        super(context);
    }

    public VScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollListener listener) {
        this.scrollViewListener = listener;
    }

    /** Scrolled to the end of its content, or the content has no more to show. */
    public boolean isExpanded() {
        return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    /** Scrolled away from the top. */
    public boolean canCollapse() {
        return getScrollY() > 0;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScroll(this, x, y, oldx, oldy);
        }
    }
}
