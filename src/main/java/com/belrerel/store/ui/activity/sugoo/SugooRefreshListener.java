/*
 * Handles pull-to-refresh. Tab 3 reloads the shop details and tab 2 reloads the list from offset
 * 0.
 */
package com.belrerel.store.ui.activity.sugoo;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * 下拉刷新
 */
class SugooRefreshListener implements NewPullToRefreshView.OnRefreshListener {
	final SugooHomeActivity activity;
	SugooRefreshListener(SugooHomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh(NewPullToRefreshView refreshView) {
		// A refresh is ignored while another load is running. Other tabs set loadingMore without
		// starting a load.
		if (!activity.loadingMore) {
			activity.loadingMore = true;
			if (activity.tabIndex == 3) {
				// 刷新店铺信息
				activity.loadDetails(activity.shopUid, activity.homeView);
			} else if (activity.tabIndex == 2) {
				activity.loadComments(activity.shopUid, 0, activity.homeView, true, true);
			}
		}
	}
}
