/*
 * Keeps the title label and the category menu in step with the goods list while it scrolls.
 * onScrollStateChanged records the scroll state, which onScroll reads to choose its branch.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.widget.AbsListView;

/**
 * 商品列表
 */
class SugooGoodsScrollListener implements AbsListView.OnScrollListener {
	/**
	 * Starts at 0, which is SCROLL_STATE_IDLE, so scroll events before any state change take the
	 * idle branch.
	 */
	private int scrollState;
	final SugooHomeActivity activity;
	SugooGoodsScrollListener(SugooHomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// SCROLL_STATE_IDLE
			// When idle, the label shows the item after the first visible one, e.g. first 4 of 10
			// shows item 5. At the top of the first tab it shows item 0.
			if (firstVisibleItem == 0 && activity.currentTab == 0) {
				activity.titleLabel.setText(activity.goods.get(firstVisibleItem).getId());
			} else if ((firstVisibleItem + 1) < activity.goods.size()) {
				activity.titleLabel.setText(activity.goods.get(firstVisibleItem + 1).getId());
			}
		}else {
			// While scrolling, the label follows the first visible item, bounded to the goods
			// list.
			if(firstVisibleItem < activity.goods.size() && firstVisibleItem >= 0){
				activity.titleLabel.setText(activity.goods.get(firstVisibleItem).getId());
			}
			// indexOf returns -1 unless the first visible row is exactly a category's first row.
			// So the menu only moves at section boundaries, e.g. starts [0,6,11] and row 6 gives
			// category 1.
			int category_index = activity.sectionStarts.indexOf(firstVisibleItem);
			// 改变菜单选中项
			if (activity.selectedIndex != category_index && category_index >= 0) {
				// selectedIndex, the highlighted menu entry, the menu scroll and currentTab are
				// all moved together so they stay equal.
				activity.selectedIndex = category_index;
				// 更新选中项，并重画菜单
				activity.groupAdapter.setSelectedPosition(activity.selectedIndex);
				activity.groupAdapter.notifyDataSetInvalidated();
				activity.menuListView.smoothScrollToPosition(activity.selectedIndex);
				activity.currentTab = activity.selectedIndex;
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
