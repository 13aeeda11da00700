package com.belrerel.store.ui.activity.goods;

import callback.ResponseCallback;
import app.task.ApiResponse;

/**
 * Stores the "getdir" URL in the detail fragment and reloads its web view. It acts only on result
 * code 1000 with a non-empty value; failures leave the URL unchanged.
 */
class DirResponseHandler implements ResponseCallback {
	
	private final ApiResponse task;
	final GoodsDetailFragment fragment;
	
	DirResponseHandler(GoodsDetailFragment goodsDetailFragment, ApiResponse apiResponse) {
		this.fragment = goodsDetailFragment;
		this.task = apiResponse;
	}
	
	@Override
    public void onSuccess() {
        if (task.resultCode == 1000 && task.resultMap != null && !task.resultMap.equals("") && task.resultMap.size() != 0 && task.resultMap
                .get("getdir") != null && !task.resultMap.get("getdir").equals(""))
        {
            fragment.url = task.resultMap.get("getdir").toString();
            // If the web view does not exist yet, the URL is still kept on the fragment.
            if (fragment.webView != null) {
                fragment.webView.reload(fragment.url, true);
            }
        }
    }
	
	@Override
	public void onFailure() {
	}
}
