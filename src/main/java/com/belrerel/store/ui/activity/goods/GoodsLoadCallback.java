/*
 * Takes the response of one GoodsListFragment.loadGoods request and writes the result straight
 * into the fragment's fields and views. A result code of 1000 with rows merges them into
 * goodsList, then attaches a new adapter or notifies the existing one. Any other code, and any
 * failure, clears hasMore and shows the "no more" text. Both paths finish the pull refresh, clear
 * the loading flag and hide the loading row.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

import app.task.PublicListTask;
import callback.ResponseCallback;

class GoodsLoadCallback implements ResponseCallback {
    final GoodsListFragment fragment;

    private final PublicListTask task;

    /**
     * append holds loadGoods's isScroll and refresh holds its isHeaderRefresh, since loadGoods
     * passes them in that order. So pull-down gives both, scrolling gives append only, and reload
     * gives neither.
     */
    private final boolean append;

    private final boolean refresh;

    /**
     * The offset the request was sent with; 0 means the first page.
     */
    private final int count;

    GoodsLoadCallback(GoodsListFragment fragment, PublicListTask task, boolean append, boolean refresh, int count) {
        this.fragment = fragment;
        this.task = task;
        this.append = append;
        this.refresh = refresh;
        this.count = count;
    }

    @Override
    public void onSuccess() {
        fragment.refreshView.finishRefresh();
        fragment.loading = false;

        if (task.resultCode == 1000) {

            if (task.results != null && task.results.size() != 0) {
                // An empty or null list takes the result list itself. The adapter is then rebuilt
                // on that same list, so later appends show up through notifyDataSetChanged.
                if (fragment.goodsList == null || fragment.goodsList.size() == 0) {
                    fragment.goodsList = task.results;
                    fragment.adapter = null;
                } else {
                    if (append) {
                        if (refresh && fragment.goodsList != null) {
                            // removeAll on the list itself empties it in place, so the adapter
                            // keeps wrapping the same object. For example, with 30 rows shown, a
                            // pull-down returning 10 leaves exactly those 10.
                            fragment.goodsList.removeAll(fragment.goodsList);
                        }

                        for (int i = 0; i < task.results.size(); i++) {
                            fragment.goodsList.add(task.results.get(i));
                        }
                    }
                }
            }

            if (fragment.goodsList != null && fragment.goodsList.size() != 0) {
                fragment.noDataLayout.setVisibility(View.GONE);
                fragment.refreshView.setVisibility(View.VISIBLE);
            } else {
                fragment.noDataLayout.setVisibility(View.VISIBLE);
                fragment.refreshView.setVisibility(View.GONE);
            }

            // Any 1000 response turns paging back on, even one with no rows.
            fragment.hasMore = true;

            fragment.noGoodsText.setVisibility(View.GONE);

            if (fragment.adapter == null) {
                fragment.adapter = new GoodsListAdapter(fragment.context, fragment.goodsList);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            fragment.hasMore = false;

            fragment.noGoodsText.setVisibility(View.VISIBLE);

            // On the first page, a non-1000 code shows the empty layout instead of the footer's
            // "no more" text.
            if (count == 0) {
                fragment.noDataLayout.setVisibility(View.VISIBLE);
                fragment.refreshView.setVisibility(View.GONE);

                fragment.noGoodsText.setVisibility(View.GONE);
            }
        }

        fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        fragment.refreshView.finishRefresh();
        // Rows already shown stay visible; the empty layout appears only when nothing has loaded
        // yet.
        if (fragment.goodsList == null || fragment.goodsList.size() == 0) {
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            fragment.refreshView.setVisibility(View.GONE);
        }
        fragment.loadingLayout.setVisibility(View.GONE);

        fragment.noGoodsText.setVisibility(View.VISIBLE);

        fragment.hasMore = false;

        fragment.loading = false;
    }
}
