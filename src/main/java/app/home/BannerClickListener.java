/*
 * Handles the reply to one points-list request by writing straight into IntegralListFragment's
 * fields. On success and on failure alike it ends the pull refresh, clears the loading flag and
 * hides the loading view. With code 1000 and results it replaces or appends rows and keeps paging
 * on. After a replace it builds a new adapter; after an append it only notifies the existing one.
 */
package app.home;

import android.view.View;

import app.task.PublicListTask;
import callback.ResponseCallback;

/**
 * Puts a page of points entries into the fragment's list: a refresh replaces the rows, a later page
 * is appended; another code ends the paging.
 */
class BannerClickListener implements ResponseCallback {

    final IntegralListFragment fragment;
    private final PublicListTask task;
    private final boolean refreshing;
    private final boolean loadingMore;
    private final int count;

    BannerClickListener(IntegralListFragment fragment, PublicListTask task, boolean refreshing, boolean loadingMore, int count) {
        this.fragment = fragment;
        this.task = task;
        this.refreshing = refreshing;
        this.loadingMore = loadingMore;
        this.count = count;
    }

    @Override
    public void onSuccess() {
        fragment.refreshView.finishRefresh();
        fragment.loading = false;
        fragment.loadingLayout.setVisibility(View.GONE);
        // Any other code, or null results, stops further pages, and noGoodsText shows only when
        // count is not 0.
        if (task.resultCode == 1000 && task.results != null) {
            // A reply that neither refreshes nor loads more leaves existing items unchanged, but
            // it still re-enables paging.
            if (fragment.items == null || refreshing) {
                fragment.items = task.results;
                // Clearing the adapter makes the code below create a fresh IntegralAdapter over
                // the replaced list.
                fragment.adapter = null;
            } else if (loadingMore) {
                fragment.items.addAll(task.results);
            }
            fragment.canLoadMore = true;
        } else {
            fragment.canLoadMore = false;
            fragment.noGoodsText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
        boolean empty = fragment.items == null || fragment.items.size() == 0;
        fragment.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.refreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (fragment.adapter == null) {
            fragment.adapter = fragment.new IntegralAdapter(fragment.context, fragment.items);
            fragment.listView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {
        fragment.refreshView.finishRefresh();
        fragment.loading = false;
        fragment.canLoadMore = false;
        fragment.loadingLayout.setVisibility(View.GONE);
    }
}
