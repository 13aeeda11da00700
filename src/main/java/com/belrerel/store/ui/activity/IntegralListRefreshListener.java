/*
 * On pull-to-refresh, reloads the current tab from offset 0 with both flags true, unless a load is
 * running. Setting loading first makes a second pull do nothing.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class IntegralListRefreshListener implements NewPullToRefreshView.OnRefreshListener {
	
	final IntegralListActivity activity;
	
	IntegralListRefreshListener(IntegralListActivity a){
		activity = a;
	}
	
	@Override
	public void onRefresh(NewPullToRefreshView view) {
		if (activity.loading == false){
			activity.loading = true;
			activity.loadData(
					activity.type, 
					0, 
					activity.rootView, 
					true, 
					true);
		}
	}

}
