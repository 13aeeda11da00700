/*
 * Turns a swipe-menu tap on a staff row into a delete confirmation, using the cid of that row in
 * the shared list.
 */
package com.belrerel.store.ui.activity.distribution;

import com.belrerel.store.ui.view.swipemenulistview.SwipeMenu;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuListView;

import session.UserSession;

class StaffManagementMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    StaffManagementMenuItemClickListener(StaffManagementActivity staffmanagementactivity) {
        activity = staffmanagementactivity;
    }

    @Override
    public void onMenuItemClick(int i, SwipeMenu swipemenu, int j) {
        // i is the row position in UserSession.publicList. j, the menu item index, is ignored, so
        // any item acts as delete. Rows with a null or empty cid are skipped silently.
        if (UserSession.publicList != null && UserSession.publicList.size() != 0 && UserSession.publicList.get(i).get("cid") != null && !UserSession.publicList.get(i).get("cid").equals("")) {
            String s = UserSession.publicList.get(i).get("cid").toString();
            activity.showDeleteConfirm(s, i);
        }
    }

    final StaffManagementActivity activity;
}
