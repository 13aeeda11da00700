package com.belrerel.store.ui.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked one above the other, each as tall as this view. Pulling up past the end of
 * the first page brings in the second; pulling down at the top of the second goes back. The
 * listener hears which page came in: onDrop for the second (drop back to return), onPullUp for
 * the first.
 */
public class PullUpToLoadMore extends ViewGroup {

    public interface PullUpScrollListener {
        void onPullUp();

        void onDrop();
    }

    private final Scroller scroller;
    private final int touchSlop;
    private PullUpScrollListener listener;
    private int page = 0;
    private float downY;
    private float lastY;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullUpScrollListener(PullUpScrollListener listener) {
        this.listener = listener;
    }

    /** Back to the top of the first page. */
    public void scrollToTop() {
        getChildAt(0).scrollTo(0, 0);
        showPage(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            lastY = downY;
            return false;
        }
        if (ev.getAction() != MotionEvent.ACTION_MOVE || getChildCount() < 2) {
            return false;
        }
        float dy = ev.getY() - downY;
        if (page == 0) {
            return dy < -touchSlop && !getChildAt(0).canScrollVertically(1);
        }
        return dy > touchSlop && !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int y = getScrollY() - (int) (ev.getY() - lastY);
                scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull of a quarter of the height turns the page; a shorter one springs back.
                int moved = getScrollY() - page * getHeight();
                if (page == 0 && moved > getHeight() / 4) {
                    showPage(1);
                } else if (page == 1 && moved < -getHeight() / 4) {
                    showPage(0);
                } else {
                    showPage(page);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void showPage(int target) {
        boolean turned = target != page;
        page = target;
        scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY());
        invalidate();
        if (turned && listener != null) {
            if (page == 1) {
                listener.onDrop();
            } else {
                listener.onPullUp();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
