/*
 * Shows one tab for each ViewPager page title in a sideways-scrolling row and keeps the row in
 * step with the pager. buildTabs makes TextView tabs from the pager's adapter when the pager is
 * set and again when the style changes. markSelected colours the current tab and scrolls it to the
 * middle; it runs on pager swipes through the page-change listener and on tab taps through
 * setSelectedViewPager.
 */
package com.belrerel.store.ui.view.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import session.UserSession;

/**
 * The tab row over a ViewPager: one tab per page title, the current one in the theme colour; a
 * tap on a tab turns the pager to it.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private int style = 0;
	/**
	 * Read only in style 1; kept at 1 or more because it divides the screen width.
	 */
	private int visibleTabs = 4;

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Keeps the colours and scroll position in step when the user swipes the pager instead of
		// tapping a tab.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markSelected(position);
			}
		});
		buildTabs();
	}

	/** Style 1 gives every tab the same width, so that visibleTabs of them fill the row. */
	public void setTabStyle(int style, int visibleTabs) {
		this.style = style;
		this.visibleTabs = Math.max(1, visibleTabs);
		// Before a pager is set, this only stores the values, and setViewPager applies them later.
		buildTabs();
	}

	public void setSelectedViewPager(int position) {
		if (pager != null)
			pager.setCurrentItem(position);
		// Marked here too, because the pager reports no selection when the position is already
		// current, and there may be no pager.
		markSelected(position);
	}

	private void buildTabs() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		if (adapter == null)
			return;
		// Uses the screen width, not this view's: 1080 px with 4 visible tabs gives 270 px per
		// tab.
		int width = getResources().getDisplayMetrics().widthPixels / visibleTabs;
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setEllipsize(TextUtils.TruncateAt.END);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, 0, padding, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedViewPager(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(style == 1 ? width : LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The tabs are new, so the current page's colour is set again.
		markSelected(pager.getCurrentItem());
	}

	private void markSelected(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			// The cast holds because buildTabs adds only TextViews.
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == position ? UserSession.themeColor : UserSession.normalTextColor);
		}
		if (position >= 0 && position < tabsContainer.getChildCount()) {
			View tab = tabsContainer.getChildAt(position);
			// Puts the tab's centre at the strip's centre: in a strip 1080 wide, a tab at 810 that
			// is 270 wide scrolls to 405; the scroll view clamps this at its ends.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}
}
