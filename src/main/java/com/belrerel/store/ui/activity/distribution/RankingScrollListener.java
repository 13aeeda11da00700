/*
 * Load-more trigger for DistributionRankingActivity. It reads the row count from the shared
 * UserSession.publicList rather than from the activity, and onScroll is left empty.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

import session.UserSession;

class RankingScrollListener implements AbsListView.OnScrollListener {
    final DistributionRankingActivity activity;

    RankingScrollListener(DistributionRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Loads more at the bottom when the list is non-empty, hasMore is set and no load is
        // running. The offset is the list's current size.
        if (i == SCROLL_STATE_IDLE) {
            // 判断滚动到底部
            if (absListView.getLastVisiblePosition() == absListView.getCount()
                    - 1) {
                // publicList is checked for null first, so no load-more is tried while no list
                // exists.
                if (UserSession.publicList != null
                        && UserSession.publicList.size() != 0) {
                    if (activity.hasMore) {
                        if (!activity.isLoading) {
                            activity.isLoading = true;
                            // This class never hides footerLoading again; that is left to whatever
                            // handles the load result.
                            activity.footerLoading.setVisibility(View.VISIBLE);
                            activity.loadList(UserSession.publicList.size(), null, false);
                        }
                    }
                }
            }
        }
    }
}
