package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout holding a list or scroll view. Dragging down while the content is at its top
 * pulls out a header; releasing it past the threshold shows the refreshing header and calls the
 * registered listener. finishRefresh hides the header again.
 */
public class NewPullToRefreshView extends LinearLayout {

    /**
     * Pull distance, in dp, the header needs to start a refresh.
     */
    private static final int THRESHOLD_DP = 60;

    /**
     * Header height, in dp, while the refresh is running.
     */
    private static final int HEADER_HEIGHT_DP = 50;

    private TextView headerView;
    private int touchSlop;
    private int threshold;
    private int headerHeight;

    private float downY;
    private boolean dragging;
    private boolean refreshing;

    private OnRefreshListener onRefreshListener;
    private OnHeaderRefreshListener onHeaderRefreshListener;

    public NewPullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public NewPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewPullToRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (THRESHOLD_DP * density);
        headerHeight = (int) (HEADER_HEIGHT_DP * density);

        // Added in the constructor, so it comes before any child inflated from XML.
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("...");
        headerView.setVisibility(View.GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnHeaderRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    /**
     * Ends the running refresh and hides the header.
     */
    public void finishRefresh() {
        refreshing = false;
        dragging = false;
        setHeaderHeight(headerHeight);
        headerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && isContentAtTop()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch, so the pull may start here.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && isContentAtTop()) {
                    dragging = true;
                }
                if (dragging) {
                    // The header follows the finger at half speed.
                    int height = (int) Math.max(0, dy / 2);
                    if (height > 0) {
                        setHeaderHeight(height);
                        headerView.setVisibility(View.VISIBLE);
                    } else {
                        headerView.setVisibility(View.GONE);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && (ev.getY() - downY) / 2 >= threshold) {
                    startRefresh();
                } else if (dragging) {
                    finishRefresh();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    finishRefresh();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(headerHeight);
        headerView.setVisibility(View.VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            headerView.setLayoutParams(lp);
        }
    }

    /**
     * The content is the first child after the header. Without content the pull is always
     * allowed.
     */
    private boolean isContentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return !child.canScrollVertically(-1);
            }
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh(NewPullToRefreshView view);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(NewPullToRefreshView view);
    }
}
