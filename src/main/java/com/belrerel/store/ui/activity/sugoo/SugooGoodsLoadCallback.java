/*
 * Applies a page of list results to the activity. It merges the rows into commentsData, switches
 * between the list and the empty-state views, and creates or refreshes the list adapter. It also
 * sets firstPage, which SugooHomeScrollListener checks before asking for another page. The
 * loadingMore flag it clears is the one that listener and SugooRefreshListener set before each
 * request.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.view.View;

import app.task.PublicListTask;
import model.DataMap;
import callback.ResponseCallback;

import com.belrerel.store.ui.activity.goods.GoodsListAdapter;

class SugooGoodsLoadCallback implements ResponseCallback {
	private final PublicListTask response;
	private final boolean append;
	private final boolean replace;
	private final int pageIndex;
	final SugooHomeActivity activity;

	SugooGoodsLoadCallback(SugooHomeActivity activity, PublicListTask response, boolean append, boolean replace, int pageIndex) {
		this.activity = activity;
		this.response = response;
		this.append = append;
		this.replace = replace;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onSuccess() {
		// The pull-to-refresh spinner stops and loadingMore is cleared on every success, so
		// another load can start.
		activity.refreshView.finishRefresh();
		activity.loadingMore = false;
		if (this.response.resultCode == 1000) {
			if (this.response.results != null && this.response.results.size() != 0) {
				// With existing rows, new results are added only when append is true. replace
				// takes effect only together with append. With append false, the existing rows
				// stay as they were.
				if (null != activity.commentsData && activity.commentsData.size() != 0) {
					if (this.append) {
						// 刷新
						if (this.replace && activity.commentsData != null)
							activity.commentsData.removeAll(activity.commentsData);
						// 追加数据
						for (int i = 0; i < this.response.results.size(); i++) {
							DataMap<String, Object> shopsData = (DataMap<String, Object>) this.response.results.get(i);
							activity.commentsData.add(shopsData);
						}
					}
				} else {
					// With no existing rows, the result list itself becomes commentsData. The
					// adapter is dropped so that a new one is built over this list below.
					activity.commentsData = this.response.results;
					activity.currentDetail = null;
				}
			}
			if (activity.commentsData != null && activity.commentsData.size() != 0) {
				activity.noDataText.setVisibility(View.GONE);
				activity.refreshView.setVisibility(View.VISIBLE);
			} else {
				activity.noDataText.setVisibility(View.VISIBLE);
				activity.refreshView.setVisibility(View.GONE);
			}
			// A successful reply allows further page loads from the scroll listener.
			activity.firstPage = true;
			activity.noGoodsText.setVisibility(View.GONE);
			// An adapter built over the current commentsData object sees later in-place additions
			// through notifyDataSetChanged.
			if (activity.currentDetail == null) {
				activity.currentDetail = new GoodsListAdapter(activity.context, activity.commentsData);
				activity.detailsListView.setAdapter(activity.currentDetail);
			} else {
				activity.currentDetail.notifyDataSetChanged();
			}
		} else {
			activity.firstPage = false;
			activity.noGoodsText.setVisibility(View.VISIBLE);
			// A failed first page (index 0) shows the empty-state text instead of the list and
			// hides the no-goods text. Later pages keep the list visible with the no-goods text
			// shown.
			if (this.pageIndex == 0) {
				activity.noDataText.setVisibility(View.VISIBLE);
				activity.refreshView.setVisibility(View.GONE);
				activity.noGoodsText.setVisibility(View.GONE);
			}

		}
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		activity.refreshView.finishRefresh();
		// Same page-zero rule as on a failed result code. loadingMore is cleared last so another
		// attempt can start.
		if (this.pageIndex == 0) {
			activity.noDataText.setVisibility(View.VISIBLE);
			activity.refreshView.setVisibility(View.GONE);
		}
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsText.setVisibility(View.VISIBLE);
		activity.firstPage = false;
		activity.loadingMore = false;
	}
}
