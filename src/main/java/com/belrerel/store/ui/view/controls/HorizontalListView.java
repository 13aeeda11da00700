/*
 * Lays adapter rows out side by side and scrolls them by a pixel offset. Each measure pass binds
 * every adapter position again into its cached row view, and layout places the rows left to right
 * from minus the offset. A GestureDetector, fed from onInterceptTouchEvent and onTouchEvent, turns
 * drags into scrollRows and taps into item clicks. Drags more sideways than vertical are taken
 * from the children and, through setListView, kept from the enclosing ListView.
 */
package com.belrerel.store.ui.view.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows stand side by side and scroll sideways. Inside a vertical ListView it keeps
 * the sideways drags to itself; a tap reports the row to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private ListView listView;
	/**
	 * Pixels scrolled past the left edge, kept between 0 and the content width minus the view
	 * width.
	 */
	private int offset = 0;
	/**
	 * Row views by adapter position, handed back to getView as convertView.
	 */
	private final List<View> rows = new ArrayList<View>();
	private final GestureDetector gestures;
	/**
	 * Where the gesture went down; the sideways test measures from here.
	 */
	private float downX, downY;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down lets the detector follow the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is how far the finger moved back since the last event, so dragging left
				// raises the offset.
				scrollRows((int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Only x is tested; a child's index equals its adapter position because
					// bindRows adds every row in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The vertical list this row sits in, which must not take the sideways drags. */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		// The cached rows came from the previous adapter, so they are dropped instead of being
		// reused.
		offset = 0;
		removeAllViewsInLayout();
		rows.clear();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Binds each row again through the adapter, reusing the row views it made before. */
	private void bindRows() {
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View row = adapter.getView(i, i < rows.size() ? rows.get(i) : null, this);
			if (i < rows.size())
				rows.set(i, row);
			else
				rows.add(row);
			LayoutParams params = row.getLayoutParams();
			if (params == null)
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			addViewInLayout(row, i, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		bindRows();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Rows are measured without limits so each takes its natural size; the tallest sets
			// the height unless the parent fixes it exactly.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private int contentWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++)
			width += getChildAt(i).getMeasuredWidth();
		return width;
	}

	private void scrollRows(int dx) {
		// Content 900 px wide in a 400 px view keeps the offset within 0..500; content narrower
		// than the view holds it at 0.
		offset = Math.max(0, Math.min(offset + dx, Math.max(0, contentWidth() - getWidth())));
		requestLayout();
	}

	private boolean isSideways(MotionEvent ev) {
		return Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees every event here, even those a child goes on to handle, so taps and
		// drags over rows still count.
		gestures.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		// Intercepting a sideways move takes the gesture from the children and sends the rest of
		// it here.
		return ev.getAction() == MotionEvent.ACTION_MOVE && isSideways(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps the vertical list from taking the gesture while the drag stays sideways.
		if (listView != null && event.getAction() == MotionEvent.ACTION_MOVE && isSideways(event))
			listView.requestDisallowInterceptTouchEvent(true);
		return gestures.onTouchEvent(event);
	}
}
