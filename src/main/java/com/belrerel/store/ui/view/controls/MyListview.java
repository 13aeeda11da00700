package com.belrerel.store.ui.view.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A list under a collapsing page header: dragging the list up hides the header and shows the
 * title in the title bar; dragging down at the top of the list brings the header back.
 */
public class MyListview extends ListView {

    private RelativeLayout headerLayout;
    private TextView titleText;
    private float lastY;

    public MyListview(Context context) {
        super(context);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * header is the part that collapses and titleText the title shown in the title bar while the
     * header is hidden; the bar and the page body stay as they are.
     */
    public void setTitleViews(RelativeLayout header, RelativeLayout titleLayout, TextView titleText,
            RelativeLayout content) {
        this.headerLayout = header;
        this.titleText = titleText;
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerLayout != null) {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (dy < 0 && headerLayout.getVisibility() == View.VISIBLE) {
                    headerLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                } else if (dy > 0 && atTop() && headerLayout.getVisibility() != View.VISIBLE) {
                    headerLayout.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
