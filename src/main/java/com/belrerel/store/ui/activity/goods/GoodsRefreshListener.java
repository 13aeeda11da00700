/*
 * Reloads from offset 0 when the user pulls down, unless a request is pending; the shared loading
 * flag keeps pull and scroll loads from overlapping.
 */
package com.belrerel.store.ui.activity.goods;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class GoodsRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {
    final GoodsListFragment fragment;

    GoodsRefreshListener(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        // 下拉刷新
        if (!fragment.loading) {
            fragment.loading = true;
            // Passing true twice makes GoodsLoadCallback clear the current rows and fill the list
            // with the new first page.
            fragment.loadGoods(fragment.gid, 0, fragment.rootView, true, true);
        }
    }
}
