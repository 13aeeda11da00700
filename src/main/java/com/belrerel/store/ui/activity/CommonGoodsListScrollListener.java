/*
 * Requests the next goods page when the list comes to rest with its last row visible, using the
 * shared list's size as the offset.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import session.UserSession;

class CommonGoodsListScrollListener implements AbsListView.OnScrollListener {
    final CommonGoodsListActivity activity;

    CommonGoodsListScrollListener(CommonGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All four must hold: scrolling has stopped, the last visible position is the final row,
        // and UserSession.publicList exists with at least one row. This keeps an empty screen from
        // paging.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && UserSession.publicList != null && UserSession.publicList.size() != 0) {
            // canLoadMore drops after an error or failure and isLoading blocks overlapping
            // requests. Setting isLoading here, before the call, makes a second idle event wait
            // for the callback.
            if (activity.canLoadMore && !activity.isLoading) {
                activity.isLoading = true;
                activity.loadingLayout.setVisibility(View.VISIBLE);

                // listType "3" goes through loadSpecialGoods with parentView; others use
                // loadGoods. With 20 rows held, either request starts at offset 20.
                if (activity.listType.equals("3")) {
                    activity.loadSpecialGoods(activity.specialRequestType, UserSession.publicList.size(), (ViewGroup)activity.parentView, false);
                } else {
                    activity.loadGoods(activity.requestType, UserSession.publicList.size(), null, false);
                }
            }
        }
    }
}
