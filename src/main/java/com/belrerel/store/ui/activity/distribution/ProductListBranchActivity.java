/*
 * Lists the franchise store's goods as a paged list built on DistributionListActivity, with the
 * branch-goods scroll and refresh listeners attached. The first load shows a progress dialog,
 * clears the shared row list and requests offset 0. loadRecords pairs a PublicListRefreshTask for
 * the branch-products endpoint with ProductListBranchCallback. The adapter field uses the
 * ManagementListAdapter type from the goods package.
 */
package com.belrerel.store.ui.activity.distribution;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;

import com.belrerel.store253.R;

import api.ApiUrls;
import app.goods.ManagementListAdapter;
import app.task.PublicListRefreshTask;
import session.UserSession;

/**
 * 分店商品: the goods the franchise store sells.
 */
public class ProductListBranchActivity extends DistributionListActivity {
    ManagementListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.distribution_list_layout, R.string.the_store_goods);
        listView.setOnScrollListener(new ProductListBranchScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new ProductListBranchRefreshListener(this));

        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
        // Starts from an empty shared list, so no rows from another list screen remain.
        UserSession.publicList = null;
        isLoading = true;
        loadRecords(0, null, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadRecords(int offset, ViewGroup view, boolean refresh) {
        PublicListRefreshTask task = listTask(ApiUrls.BRANCH_PRODUCTS, offset, view, refresh);
        task.execute(new ProductListBranchCallback(this, task, offset));
    }
}
