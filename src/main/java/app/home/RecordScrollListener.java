package app.home;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pull to refresh on the fragment's points list: the first page again.
 */
class RecordScrollListener implements NewPullToRefreshView.OnRefreshListener {

    final IntegralListFragment fragment;

    RecordScrollListener(IntegralListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!fragment.loading) {
            fragment.loading = true;
            fragment.requestData("", 0, null, false, true);
        }
    }
}
