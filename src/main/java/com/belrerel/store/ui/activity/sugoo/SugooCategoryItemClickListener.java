/*
 * Jumps to a category when it is picked in the menu. It marks the position as current and
 * selected, redraws the menu, and scrolls the goods list to the first row of that category.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分类
 */
class SugooCategoryItemClickListener implements AdapterView.OnItemClickListener {
	final SugooHomeActivity activity;
	SugooCategoryItemClickListener(SugooHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentTab = position;
		activity.selectedIndex = position;
		activity.groupAdapter.setSelectedPosition(position);
		activity.groupAdapter.notifyDataSetInvalidated();
		// sectionStarts maps a category index to the row where its goods begin, e.g. position 2
		// with starts [0,6,11] selects row 11.
		activity.homeListView.setSelection(activity.sectionStarts.get(position));
	}
}
