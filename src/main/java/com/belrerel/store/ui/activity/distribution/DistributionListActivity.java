package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.CommonParams;
import app.task.PublicListRefreshTask;

/**
 * A screen of one paged list of the distribution part: its title bar, the list with a loading
 * footer, the no-data view, and the request of a page of rows.
 */
@SuppressLint("InflateParams")
abstract class DistributionListActivity extends BaseActivity {
    ViewGroup container;
    NewPullToRefreshView refreshView;
    ListView listView;
    RelativeLayout noDataLayout;
    LinearLayout footerLoading;
    TextView errorLayout;
    ProgressDialog loadingDialog;
    boolean isLoading = false;
    boolean hasMore = true;

    /** Shows the layout under the title; the no-data view and the list's loading footer start hidden. */
    void setUpList(int layout, int title) {
        setUpTitleBar(layout, title);
        container = (ViewGroup) findViewById(R.id.list_container);
        listView = (ListView) findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_titel)).setText(getResources().getString(R.string.temporarily_no_data));
        View footer = getLayoutInflater().inflate(R.layout.loading_lay, null);
        footerLoading = (LinearLayout) footer.findViewById(R.id.loading_lay);
        errorLayout = (TextView) footer.findViewById(R.id.noGoods);
        footerLoading.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        listView.addFooterView(footer);
        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
    }

    /** The request of 10 rows of the interface from offset, the number of rows held; refresh replaces them. */
    PublicListRefreshTask listTask(String interfaceName, int offset, ViewGroup view, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("num", 10);
        params.put("count", offset);
        return new PublicListRefreshTask("", this, view, CommonParams.body(params, interfaceName), refresh);
    }
}
