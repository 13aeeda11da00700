/*
 * Runs a two-tab paged list fetched from DISTRIBUTION_MANAGEMENT with a type parameter;
 * ManagementListCallback handles each page. The rows live in the shared UserSession.publicList,
 * which switchPage clears before asking for the first page. onResume calls switchPage, so every
 * start and return reloads the current tab from scratch. The tabs exist twice, in the list header
 * and in headerLayout, and both copies are colored and handle clicks alike.
 * ManagementScrollListener handles scrolling and ManagementRefreshListener handles pull-down
 * refresh.
 */
package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import api.ApiUrls;
import api.CommonParams;
import app.goods.DistributionProfitAdapter;
import app.goods.ManagementListAdapter;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListRefreshTask;
import session.UserSession;

/**
 * 分销管理（店员）: the goods the distributor sells and the commission by day, with the ways to
 * the commission records and the ranking.
 */
@SuppressLint("InflateParams")
public class DistributionManagementActivity extends BaseActivity implements View.OnClickListener {
    ViewGroup container;
    NewPullToRefreshView refreshView;
    ListView listView;
    /** The tab strip kept at the top once the list's own header has scrolled away. */
    LinearLayout headerLayout;
    RelativeLayout noDataLayout;
    LinearLayout loadMoreView;
    TextView errorLayout;
    /**
     * Index 0 is the copy in the list header and index 1 the copy in headerLayout; the same holds
     * for profitTabs.
     */
    private TextView[] goodsTabs;
    private TextView[] profitTabs;

    ManagementListAdapter managementAdapter;
    DistributionProfitAdapter profitAdapter;
    /** 1: goods, 2: commission by day. */
    int currentPage = 1;
    /**
     * Set before each first-page request; while it is true, onClick ignores tab clicks.
     */
    boolean isLoadingMore = false;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTitleBar(R.layout.shop_assistant_list_layout_records, R.string.distribution_management);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list lives in the shared UserSession.publicList, which the screens opened from here
        // replace, so it is loaded again on each return.
        switchPage(currentPage);
    }

    private void initViews() {
        container = (ViewGroup) findViewById(R.id.list_container);
        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.list_view);
        headerLayout = (LinearLayout) findViewById(R.id.management_tabs);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_titel)).setText(getResources().getString(R.string.temporarily_no_data));

        View header = getLayoutInflater().inflate(R.layout.distribution_management_header, null);
        View footer = getLayoutInflater().inflate(R.layout.loading_lay, null);
        loadMoreView = (LinearLayout) footer.findViewById(R.id.loading_lay);
        errorLayout = (TextView) footer.findViewById(R.id.noGoods);
        loadMoreView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        goodsTabs = new TextView[] {(TextView) header.findViewById(R.id.the_goods_tab), (TextView) headerLayout.findViewById(R.id.the_goods_tab)};
        profitTabs = new TextView[] {(TextView) header.findViewById(R.id.the_profit_tab), (TextView) headerLayout.findViewById(R.id.the_profit_tab)};
        for (int i = 0; i < 2; i++) {
            goodsTabs[i].setOnClickListener(this);
            profitTabs[i].setOnClickListener(this);
        }
        header.findViewById(R.id.the_records_lay).setOnClickListener(this);
        header.findViewById(R.id.the_ranking_lay).setOnClickListener(this);

        // Added here in onCreate, before switchPage first calls setAdapter from onResume. ListView
        // before API 19 does not allow adding a header or footer after an adapter is set.
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        listView.setOnScrollListener(new ManagementScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new ManagementRefreshListener(this));
    }

    /** Shows the chosen tab and loads its first page into a fresh list. */
    private void switchPage(int type) {
        currentPage = type;
        for (int i = 0; i < 2; i++) {
            // Both copies of each tab take the theme color when selected and the normal color
            // otherwise.
            goodsTabs[i].setTextColor(type == 1 ? UserSession.themeColor : UserSession.normalTextColor);
            profitTabs[i].setTextColor(type == 2 ? UserSession.themeColor : UserSession.normalTextColor);
        }
        // Clearing the shared list and both adapters, and setting a null adapter, makes the first
        // page start from an empty list. hasMore is reset so paging can start again.
        UserSession.publicList = null;
        managementAdapter = null;
        profitAdapter = null;
        listView.setAdapter(null);
        hasMore = true;
        isLoadingMore = true;
        errorLayout.setVisibility(View.GONE);
        // Offset 0 asks for the first rows, and refresh is false for a tab switch.
        loadList(type, 0, container, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadList(int type, int offset, ViewGroup view, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Example: with 20 rows held, loadList(2, 20, ...) sends type 2, num 10 and count 20,
        // asking for the next 10 rows of tab 2.
        params.put("type", type);
        params.put("num", 10);
        params.put("count", offset);
        PublicListRefreshTask task = new PublicListRefreshTask("", this, view, CommonParams.body(params, ApiUrls.DISTRIBUTION_MANAGEMENT), refresh);
        // The callback gets the offset and type along with the task.
        task.execute(new ManagementListCallback(this, task, offset, type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.the_goods_tab:
            // A click on the tab already shown, or during a first-page load, does nothing.
            if (currentPage != 1 && !isLoadingMore) {
                switchPage(1);
            }
            break;
        case R.id.the_profit_tab:
            if (currentPage != 2 && !isLoadingMore) {
                switchPage(2);
            }
            break;
        case R.id.the_records_lay:
            ViewAnimUtil.scaleView(v, 0.95f);
            // Returning from these screens runs onResume, which reloads the current tab.
            startActivity(new Intent(this, DistributionRecordsActivity.class));
            break;
        case R.id.the_ranking_lay:
            ViewAnimUtil.scaleView(v, 0.95f);
            startActivity(new Intent(this, DistributionRankingActivity.class));
            break;
        }
    }
}
