/*
 * Turns a settled scroll onto the last row into a request for the next page, sharing the
 * fragment's loading flag with the pull-to-refresh listener so neither starts a request while the
 * flag is set.
 */
package app.home;

import android.view.View;
import android.widget.AbsListView;

/**
 * Asks for the next page of points entries when the fragment's list stops on its last row.
 */
class RecordScrollListener2 implements AbsListView.OnScrollListener {

    final IntegralListFragment fragment;

    RecordScrollListener2(IntegralListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && fragment.items != null && fragment.items.size() != 0 && fragment.canLoadMore && !fragment.loading) {
            fragment.loading = true;
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            // The offset is the number of entries already held, so with 20 shown the next page
            // starts at index 20.
            fragment.requestData("", fragment.items.size(), null, true, false);
        }
    }
}
