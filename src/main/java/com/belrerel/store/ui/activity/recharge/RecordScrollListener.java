/*
 * Pages the record list. When scrolling comes to rest with the last row visible, it asks the
 * activity to load more records, starting after the ones already held. The shared hasMore and
 * isLoading flags gate each request.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Loads the next page of records when the list stops on its last row.
 */
class RecordScrollListener implements AbsListView.OnScrollListener {

    final RechargeRecordListActivity activity;

    RecordScrollListener(RechargeRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All five checks must hold, so a null or empty records list never starts a load from
        // here, nor does a list whose hasMore is false.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.records != null && activity.records.size() != 0
                && activity.hasMore && !activity.isLoading) {
            activity.isLoading = true;
            // The loading footer is made visible before the request goes out.
            activity.loadingLayout.setVisibility(View.VISIBLE);
            // The offset is records.size(): with 20 records held and row 19 last visible, the next
            // request starts at 20.
            activity.loadRecords(activity.records.size(), (ViewGroup) activity.publicList, false, true);
        }
    }
}
