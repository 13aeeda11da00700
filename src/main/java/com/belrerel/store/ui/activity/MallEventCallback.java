/*
 * Fills MallEventActivity from an event-detail reply. Code 1000 stores the data as eventDetail and
 * shows the goods area. It then builds or notifies a GoodsAdapter over eventItems, fixes the list
 * height, and fills the title, time, image and content. Any other code, or a failure, hides the
 * goods area and shows the title bar and the no-data layout. Only a failure also shows a toast.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrerel.store.common.util.HtmlTextUtil;
import com.belrerel.store253.R;

import java.util.ArrayList;

import app.goods.GoodsAdapter;
import image.ImageLoader;
import app.shop.misc.ViewAnimUtil;
import callback.ResponseCallback;
import app.task.ApiResponse;

class MallEventCallback implements ResponseCallback {

	final MallEventActivity activity;
	
	private final ApiResponse response;
	
	MallEventCallback(MallEventActivity a, ApiResponse r){
		activity = a;
		response = r;
	}
	
	@Override
	public void onSuccess() {
		if (response.code == 1000){
			activity.eventDetail = response.data;
			activity.noDataLayout.setVisibility(View.GONE);
			activity.titleLayout.setVisibility(View.GONE);
			activity.goodsListLayout.setVisibility(View.VISIBLE);
			
			if (activity.eventDetail != null && activity.eventDetail.size() != 0
					&& activity.eventDetail.get("goods") != null
					&& !activity.eventDetail.get("goods").equals("")){
				// A missing or empty "goods" entry leaves eventItems as it was. The cast needs an
				// ArrayList; any other type throws ClassCastException.
				activity.eventItems = (ArrayList) activity.eventDetail.get("goods");
			}
			
			// The adapter is created once with the eventItems list of that moment; later replies
			// only call notifyDataSetChanged.
			if (activity.goodsAdapter == null){
				activity.goodsAdapter = new GoodsAdapter(
						activity, 
						activity.goodsList, 
						activity.eventItems, 
						2);
				activity.goodsList.setAdapter(activity.goodsAdapter);
				
			}else{
				activity.goodsAdapter.notifyDataSetChanged();
			}
			
			ViewAnimUtil.fixListViewHeight(activity.goodsList);
			
			if (activity.eventDetail != null && activity.eventDetail.size() != 0
					&& activity.eventDetail.get("title") != null
					&& activity.eventDetail.get("title").toString().length() != 0){
				// Title and content go through HtmlTextUtil.fromHtml so their markup is rendered,
				// while addtime is shown as plain text. A missing field leaves its view's text
				// unchanged.
				activity.eventTitle.setText(
						HtmlTextUtil.fromHtml(activity.eventDetail.get("title").toString()));
			}
			
			if (activity.eventDetail != null && activity.eventDetail.size() != 0
					&& activity.eventDetail.get("addtime") != null
					&& activity.eventDetail.get("addtime").toString().length() != 0){
				activity.eventTime.setText(activity.eventDetail.get("addtime").toString());
			}
			
			// The image request is always made. When pic is missing or empty, an empty string is
			// passed to ImageLoader.displayImage instead.
			String picUrl = (activity.eventDetail != null && activity.eventDetail.size() != 0
					&& activity.eventDetail.get("pic") != null
					&& activity.eventDetail.get("pic").toString().length() != 0)
					? activity.eventDetail.get("pic").toString() : "";
			ImageLoader.displayImage(
					picUrl, 
					activity.eventImage, 
					ImageView.ScaleType.CENTER_CROP);
			
			if (activity.eventDetail != null && activity.eventDetail.size() != 0
					&& activity.eventDetail.get("info") != null
					&& activity.eventDetail.get("info").toString().length() != 0){
				activity.eventContent.setText(
						HtmlTextUtil.fromHtml(activity.eventDetail.get("info").toString()));
			}
			
		}else{
			activity.goodsListLayout.setVisibility(View.GONE);
			activity.titleLayout.setVisibility(View.VISIBLE);
			activity.noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		activity.goodsListLayout.setVisibility(View.GONE);
		activity.titleLayout.setVisibility(View.VISIBLE);
		activity.noDataLayout.setVisibility(View.VISIBLE);
		
		Toast.makeText(activity, 
				activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
	}

}
