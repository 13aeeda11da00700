package com.belrerel.store.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Full-height GridView for use inside a ScrollView that draws thin grey lines between its cells.
 */
public class LineGridViewForScrollView extends GridView {

    private static final int LINE_COLOR = 0xFFDDDDDD;

    private final Paint linePaint = new Paint();

    public LineGridViewForScrollView(Context context) {
        super(context);
        init();
    }

    public LineGridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineGridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setColor(LINE_COLOR);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        int columns = getNumColumns();
        if (count == 0 || columns <= 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int lastRow = (first + count - 1) / columns;
        // Lines sit in the middle of the spacing between cells.
        float halfH = getHorizontalSpacing() / 2f;
        float halfV = getVerticalSpacing() / 2f;
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            int column = (first + i) % columns;
            // A line to the right only when another cell follows in the same row.
            if (column < columns - 1 && i + 1 < count) {
                float x = cell.getRight() + halfH;
                canvas.drawLine(x, cell.getTop(), x, cell.getBottom(), linePaint);
            }
            // A line below only when a row follows.
            if ((first + i) / columns < lastRow) {
                float y = cell.getBottom() + halfV;
                canvas.drawLine(cell.getLeft(), y, cell.getRight(), y, linePaint);
            }
        }
    }
}
