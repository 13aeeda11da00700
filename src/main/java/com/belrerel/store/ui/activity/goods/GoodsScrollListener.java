/*
 * Asks for the next page when scrolling stops with the last position visible. It does so only
 * after a first page has loaded, while hasMore is true and no load is pending.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;
import android.widget.AbsListView;

class GoodsScrollListener implements AbsListView.OnScrollListener {
    final GoodsListFragment fragment;

    GoodsScrollListener(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so the last position is the loading footer itself.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (fragment.goodsList != null && fragment.goodsList.size() != 0 && fragment.hasMore) {
                // load down more
                if (!fragment.loading) {
                    fragment.loading = true;
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    // The current size is the offset, so with 10 rows loaded the request sends
                    // count 10. The flags (false, true) make the callback append without clearing.
                    fragment.loadGoods(fragment.gid, fragment.goodsList.size(), fragment.rootView, false, true);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
