/*
 * On pull-to-refresh, calls loadList from offset 0 with both flags true, unless a load is already
 * running. Setting loading first makes a second pull do nothing.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class IntegralHomeRefreshListener implements NewPullToRefreshView.OnRefreshListener {

	final IntegralHomeActivity activity;
	
	IntegralHomeRefreshListener(IntegralHomeActivity a){
		activity = a;
	}
	
	@Override
	public void onRefresh(NewPullToRefreshView view) {
		if (activity.loading == false){
			activity.loading = true;
			activity.loadList(0, activity.rootView, true, true);
		}
	}

}
