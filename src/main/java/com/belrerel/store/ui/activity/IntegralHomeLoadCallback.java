/*
 * Applies one page of the integral home goods list to IntegralHomeActivity. Both outcomes clear
 * loading and finish the refresh, so the listeners can start another load. A success fills or
 * extends dataList, switches between the empty layout and the list, and creates or notifies the
 * GoodsGridAdapter. Any other code, or a failure, sets hasMore false, so scrolling asks for no
 * further pages.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import model.DataMap;
import app.goods.GoodsGridAdapter;
import callback.ResponseCallback;
import app.task.PublicListTask;

class IntegralHomeLoadCallback implements ResponseCallback {

	final IntegralHomeActivity activity;
	
	private final PublicListTask response;
	
	/**
	 * When false, results for a list that already holds items are dropped.
	 */
	private final boolean append;
	
	/**
	 * Has effect only together with append; it empties the list before the new items are added.
	 */
	private final boolean clearFirst;
	
	private final int page;
	
	IntegralHomeLoadCallback(IntegralHomeActivity a, PublicListTask r, boolean dis, boolean cr, int ps){
		activity = a;
		response = r;
		append = dis;
		clearFirst = cr;
		page = ps;
	}
	
	@Override
	public void onSuccess() {
		activity.refreshView.finishRefresh();
		activity.loading = false;
		
		if (response.resultCode == 1000){
			if (response.results != null && response.results.size() != 0){
				
				// An empty list is replaced by the results list itself, and the adapter is reset
				// so a new one is built over that list below.
				if (activity.dataList == null || activity.dataList.size() == 0){
					activity.dataList = response.results;
					activity.gridAdapter = null;
					
				}else{
					if (append == true){
						if (clearFirst == true && activity.dataList != null){
							// Calling removeAll with the list as its own argument empties it in
							// place, so the object the adapter holds stays the same.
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
				activity.refreshView.setVisibility(View.GONE);
				
			}else{
				activity.emptyLayout.setVisibility(View.GONE);
				activity.refreshView.setVisibility(View.VISIBLE);
			}
			
			// Any code-1000 reply, even one with no results, leaves hasMore true.
			activity.hasMore = true;
			activity.networkErrorView.setVisibility(View.GONE);
			
			if (activity.gridAdapter == null){
				activity.gridAdapter = new GoodsGridAdapter(
						activity.context, 
						activity.dataList, 
						1, 
						"1");
				activity.listView.setAdapter(activity.gridAdapter);
				
			}else{
				activity.gridAdapter.notifyDataSetChanged();
			}
			
		}else{
			activity.hasMore = false;
			activity.networkErrorView.setVisibility(View.VISIBLE);
			
			// page 0 is the first page, where the empty layout replaces the error view.
			if (page == 0){
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.refreshView.setVisibility(View.GONE);
				activity.networkErrorView.setVisibility(View.GONE);
			}
		}
		
		activity.footerLoading.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		activity.refreshView.finishRefresh();
		
		if (activity.dataList == null || activity.dataList.size() == 0){
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.refreshView.setVisibility(View.GONE);
		}
		
		activity.footerLoading.setVisibility(View.GONE);
		activity.networkErrorView.setVisibility(View.VISIBLE);
		
		activity.hasMore = false;
		activity.loading = false;
	}

}
