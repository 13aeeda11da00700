/*
 * Applies one page of the integral list to IntegralListActivity for the tab it was requested for.
 * An applied reply clears loading and finishes the refresh. A success fills or extends dataList,
 * toggles between the empty layout and the list, and creates or notifies the IntegralAdapter.
 * Another code, or a failure, sets hasMore false.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import model.DataMap;
import callback.ResponseCallback;
import app.task.PublicListTask;

class IntegralListLoadCallback implements ResponseCallback {

	final IntegralListActivity activity;
	
	private final PublicListTask response;
	
	private final boolean append;
	
	private final boolean clearFirst;
	
	private final int page;
	
	/**
	 * The tab at request time, compared with activity.type when the reply arrives. A mismatch
	 * returns before loading or the refresh view is touched.
	 */
	private final int type;
	
	IntegralListLoadCallback(IntegralListActivity a, PublicListTask r, boolean dis, boolean cr, int ps, int t){
		activity = a;
		response = r;
		append = dis;
		clearFirst = cr;
		page = ps;
		type = t;
	}
	
	@Override
	public void onSuccess() {
		// A reply for the tab left before it came is not the list shown now.
		if (type != activity.type) {
			return;
		}
		activity.refreshLayout.finishRefresh();
		activity.loading = false;
		
		if (response.resultCode == 1000){
			if (response.results != null && response.results.size() != 0){
				
				if (activity.dataList == null || activity.dataList.size() == 0){
					activity.dataList = response.results;
					activity.adapter = null;
					
				}else{
					// When append is false, results for a list that already holds items are
					// dropped.
					if (append == true){
						if (clearFirst == true && activity.dataList != null){
							// Calling removeAll with the list itself empties it in place, so the
							// adapter's list object stays valid.
							activity.dataList.removeAll(activity.dataList);
						}
						
						for (int i = 0; i < response.results.size(); i++){
							activity.dataList.add((DataMap<String, Object>) response.results.get(i));
						}
					}
				}
			}
			
			if (activity.dataList == null || activity.dataList.size() == 0){
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.refreshLayout.setVisibility(View.GONE);
				
			}else{
				activity.emptyLayout.setVisibility(View.GONE);
				activity.refreshLayout.setVisibility(View.VISIBLE);
			}
			
			activity.hasMore = true;
			activity.networkErrorView.setVisibility(View.GONE);
			
			if (activity.adapter == null){
				activity.adapter = activity.new IntegralAdapter(
						activity.context, 
						activity.dataList);
				activity.listView.setAdapter(activity.adapter);
				
			}else{
				activity.adapter.notifyDataSetChanged();
			}
			
		}else{
			activity.hasMore = false;
			activity.networkErrorView.setVisibility(View.VISIBLE);
			
			// At offset 0, the empty layout replaces the error view.
			if (page == 0){
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.refreshLayout.setVisibility(View.GONE);
				activity.networkErrorView.setVisibility(View.GONE);
			}
		}
		
		activity.footerLoading.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		activity.refreshLayout.finishRefresh();
		
		// The failure path has no tab check, and it shows the empty layout only when the offset is
		// 0.
		if (page == 0){
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.refreshLayout.setVisibility(View.GONE);
		}
		
		activity.footerLoading.setVisibility(View.GONE);
		activity.networkErrorView.setVisibility(View.VISIBLE);
		
		activity.hasMore = false;
		activity.loading = false;
	}

}
