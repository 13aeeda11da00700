package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.goods.ManagementListAdapter;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListRefreshTask;
import session.UserSession;

/**
 * 分店商品: the goods the franchise store sells.
 */
@SuppressLint("InflateParams")
public class ProductListBranchActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftReturnBtn;
    ViewGroup container;
    NewPullToRefreshView refreshView;
    ListView listView;
    RelativeLayout noDataLayout;
    LinearLayout footerLoading;
    TextView errorLayout;
    ProgressDialog loadingDialog;
    ManagementListAdapter adapter;
    boolean isLoading = false;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_list_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.the_store_goods));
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
        listView.setOnScrollListener(new ProductListBranchScrollListener(this));
        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        refreshView.setOnHeaderRefreshListener(new ProductListBranchRefreshListener(this));
        leftReturnBtn.setOnClickListener(this);

        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
        UserSession.publicList = null;
        isLoading = true;
        loadRecords(0, null, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadRecords(int offset, ViewGroup view, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserSession.userInfo.get("token"));
        params.put("num", 10);
        params.put("count", offset);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.BRANCH_PRODUCTS);
        PublicListRefreshTask task = new PublicListRefreshTask("", this, view, JsonUtils.toJson(params), refresh);
        task.execute(new ProductListBranchCallback(this, task, offset));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_return_btn) {
            ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
            finish();
        }
    }
}
