/*
 * Requests the current tab's next page when the list stops with its last row visible. This
 * requires data to be present, hasMore to be set and no load to be running. The offset is the
 * number of items already held, so 20 items ask from 20.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.AbsListView;

class IntegralListScrollListener implements AbsListView.OnScrollListener {

	final IntegralListActivity activity;
	
	IntegralListScrollListener(IntegralListActivity a){
		activity = a;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is AbsListView's SCROLL_STATE_IDLE.
		if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1){
			if (activity.dataList != null && activity.dataList.size() != 0){
				if (activity.hasMore == true){
					if (activity.loading == false){
						activity.loading = true;
						activity.footerLoading.setVisibility(View.VISIBLE);
						activity.loadData(
								activity.type, 
								activity.dataList.size(), 
								activity.rootView, 
								false, 
								true);
					}
				}
			}
		}
	}

}
