/*
 * Drives two behaviours of the management list. onScroll shows the floating headerLayout once the
 * first row has scrolled away. onScrollStateChanged loads more when scrolling stops on the last
 * row. Load-more passes currentPage and the current size of publicList, and needs a non-null,
 * non-empty publicList, hasMore set and no load running.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import session.UserSession;

// 滚动监听器
class ManagementScrollListener implements AbsListView.OnScrollListener {
    final DistributionManagementActivity activity;

    ManagementScrollListener(DistributionManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // 滚动超过第一条时显示头部布局
        if (firstVisibleItem >= 1) {
            activity.headerLayout.setVisibility(ViewGroup.VISIBLE);
            // Top padding equal to the header's measured height pushes the list content below the
            // header; the padding goes back to 0 when the header hides.
            activity.listView.setPadding(0, activity.headerLayout.getMeasuredHeight(), 0, 0);
        } else {
            activity.listView.setPadding(0, 0, 0, 0);
            activity.headerLayout.setVisibility(ViewGroup.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            // 判断滚动到底部
            if (absListView.getLastVisiblePosition() == absListView.getCount()
                    - 1) {
                if (UserSession.publicList != null
                        && UserSession.publicList.size() != 0) {
                    if (activity.hasMore) {
                        if (!activity.isLoadingMore) {
                            activity.isLoadingMore = true;
                            activity.loadMoreView.setVisibility(View.VISIBLE);
                            // The offset is publicList's size, so 10 rows shown request from 10;
                            // null and false differ from the container and true passed on refresh.
                            activity.loadList(activity.currentPage,
                                    UserSession.publicList.size(), null,
                                    false);
                        }
                    }
                }
            }
        }
    }
}
