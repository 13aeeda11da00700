/*
 * Builds the swipe menu for staff list rows. Only rows whose view type is 1 get a menu, holding a
 * single red delete item with an icon and label.
 */
package com.belrerel.store.ui.activity.distribution;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenu;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuCreator;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuItem;

class StaffManagementMenuCreator implements SwipeMenuCreator {

    StaffManagementMenuCreator(StaffManagementActivity staffmanagementactivity) {
        activity = staffmanagementactivity;
    }

    /**
     * The item is 80dp wide, converted to pixels for the current display. The title uses the
     * the_delete string at size 13.
     */
    private void buildDeleteItem(SwipeMenu swipemenu) {
        SwipeMenuItem swipemenuitem = new SwipeMenuItem(activity.getApplicationContext());
        // The background is the opaque RGB colour (249, 63, 37).
        swipemenuitem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        swipemenuitem.setWidth(ViewAnimUtil.dip2px(activity, 80F));
        swipemenuitem.setIcon(R.drawable.ic_delete);
        swipemenuitem.setTitle(activity.getResources().getString(R.string.the_delete));
        swipemenuitem.setTitleSize(13);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        swipemenuitem.setTitleColor(-1);
        swipemenu.addMenuItem(swipemenuitem);
    }

    @Override
    public void create(SwipeMenu swipemenu) {
        // Any other view type gets an empty menu, so its rows cannot be swiped to delete.
        switch (swipemenu.getViewType()) {
        case 1:
            buildDeleteItem(swipemenu);
            return;

        default:
            return;
        }
    }

    final StaffManagementActivity activity;
}
