// Stand-in for the SwipeMenuListView library: builds the menu of one row. Written from the app's callers.
package com.belrerel.store.ui.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
