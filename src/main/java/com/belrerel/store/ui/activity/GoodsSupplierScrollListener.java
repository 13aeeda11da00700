/*
 * Pages the supplier list when scrolling stops at its last row, passing the current search text
 * and the held row count as the offset.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.AbsListView;

class GoodsSupplierScrollListener implements AbsListView.OnScrollListener {
    final GoodsSupplierListActivity activity;

    GoodsSupplierScrollListener(GoodsSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The guards require an idle list showing its final row, a non-empty supplierList,
        // canLoadMore still true and no load in flight. Any one failing means no request.
        if (scrollState == SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1 && activity.supplierList != null && activity.canLoadMore && !activity.isLoading && activity.supplierList.size() != 0) {
            activity.isLoading = true;
            activity.loadingLay.setVisibility(View.VISIBLE);

            // The text is trimmed. With 15 suppliers held and the word "tea", the call is
            // requestSuppliers(15, "tea", null, false), and append false adds the reply to the
            // held rows.
            String searchWord = activity.searchEdit.getText().toString().trim();
            if (searchWord != null && !searchWord.equals("")) {
                activity.requestSuppliers(activity.supplierList.size(), searchWord, null, false);
            } else {
                activity.requestSuppliers(activity.supplierList.size(), "", null, false);
            }
        }
    }

}
