/*
 * Handles a getdir API response for a GoodsDetailFragment: on success with code 1000 and a
 * non-empty getdir entry it stores that value as the fragment's url and reloads the fragment's web
 * view if one exists, while failures do nothing.
 */
package com.belrerel.store.ui.activity.goods;

import callback.ResponseCallback;
import app.task.ApiResponse;

class DirResponseHandler implements ResponseCallback {
	
	private final ApiResponse task;
	final GoodsDetailFragment fragment;
	
	DirResponseHandler(GoodsDetailFragment goodsDetailFragment, ApiResponse apiResponse) {
		this.fragment = goodsDetailFragment;
		this.task = apiResponse;
	}
	
	@Override
    public void onSuccess() {
        // Any non-null entry that is not equal to the empty string is turned into the url through
        // toString.
        if (task.code == 1000 && task.data != null && !task.data.equals("") && task.data.size() != 0 && task.data
                .get("getdir") != null && !task.data.get("getdir").equals(""))
        {
            fragment.url = task.data.get("getdir").toString();
            if (fragment.webView != null) {
                fragment.webView.reload(fragment.url, true);
            }
        }
    }
	
	@Override
	public void onFailure() {
	}
}
