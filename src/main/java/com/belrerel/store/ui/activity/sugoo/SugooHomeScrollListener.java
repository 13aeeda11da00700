/*
 * Loads the next page of the list when scrolling stops at its last row. Only stops are acted on,
 * so scroll movement itself starts no request.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滑到底部时加载更多
 */
class SugooHomeScrollListener implements AbsListView.OnScrollListener {
	final SugooHomeActivity activity;
	SugooHomeScrollListener(SugooHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// The last visible position equals count minus one only when the final row is on
				// screen.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// More pages are asked for only on tab 2, with rows already loaded, after a
					// successful load has set firstPage, and when no load is running.
					if (activity.tabIndex == 2 && activity.commentsData != null && activity.commentsData.size() != 0 && activity.firstPage && !activity.loadingMore) {
						// loadingMore is raised before the request so repeated stops cannot start
						// a second one. SugooGoodsLoadCallback clears it.
						activity.loadingMore = true;
						activity.loadingLayout.setVisibility(View.VISIBLE);
						// The offset is the number of rows already held, e.g. 20 loaded rows ask
						// from 20.
						activity.loadComments(activity.shopUid, activity.commentsData.size(), activity.homeView, false, true);
					}
				}
				break;
		}
	}
}
