package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

import session.UserSession;

class ProductListBranchScrollListener implements android.widget.AbsListView.OnScrollListener {
    final ProductListBranchActivity activity;

    ProductListBranchScrollListener(ProductListBranchActivity producListBranchActivity) {
        activity = producListBranchActivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // Next page only when idle (state 0) at the last row, with products loaded, more available
        // and nothing in flight. The offset equals the loaded count; for example, 20 products give
        // offset 20.
        if (i == 0 && abslistview.getLastVisiblePosition() == abslistview.getCount() - 1 && UserSession.publicList != null && UserSession.publicList.size() != 0 && activity.hasMore && !activity.isLoading) {
            // Set before the request so repeated idle events start only one load.
            activity.isLoading = true;
            activity.footerLoading.setVisibility(View.VISIBLE);
            activity.loadRecords(UserSession.publicList.size(), null, false);
        }
    }
}
