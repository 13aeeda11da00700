/*
 * Adds nothing to HorizontalScrollView: each of its constructors passes its arguments straight to
 * the platform class.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The sideways scrolling row of a home column.
 */
public class HScrollView extends HorizontalScrollView {

	public HScrollView(Context context) {
		super(context);
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
