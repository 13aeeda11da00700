/*
 * Loads the next page of StaffManagementActivity when the list is idle at its last row and more
 * data may exist. Its guards match the other list screens.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

import session.UserSession;

class StaffManagementScrollListener implements android.widget.AbsListView.OnScrollListener {

    StaffManagementScrollListener(StaffManagementActivity staffmanagementactivity) {
        activity = staffmanagementactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // Idle state 0 plus the footer position counts as the end. isLoading and hasMore, reset by
        // the response callback, stop duplicate requests.
        if (i == 0 && abslistview.getLastVisiblePosition() == abslistview.getCount() - 1 && UserSession.publicList != null && UserSession.publicList.size() != 0 && activity.hasMore && !activity.isLoading) {
            activity.isLoading = true;
            activity.footerLoading.setVisibility(View.VISIBLE);
            // The offset is the shared list's current size, so 40 loaded staff rows ask for rows
            // from index 40.
            activity.loadRecords(UserSession.publicList.size(), null, false);
        }
    }

    final StaffManagementActivity activity;
}
