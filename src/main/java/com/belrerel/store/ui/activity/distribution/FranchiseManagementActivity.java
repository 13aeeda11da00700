/*
 * Shows the franchise store's name and address, and serves as a menu to four screens. onCreate
 * puts the layout under a title bar, keeps the two text views, routes the four menu rows' clicks
 * to onClick, then calls loadInfo. loadInfo sends a request built from an empty parameter map to
 * the franchise-info endpoint through ApiResponse. FranchiseManagementCallback receives that task
 * when the reply is in.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;

/**
 * 加盟店管理: the store's name and address, and the ways to its revenue, staff, goods and the
 * distribution ranking.
 */
public class FranchiseManagementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible, so the info callback in the same package can reach both text views.
     */
    TextView appNameText;
    TextView addressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTitleBar(R.layout.franchise_management_layout, R.string.franchise_management);
        appNameText = (TextView) findViewById(R.id.the_name);
        addressText = (TextView) findViewById(R.id.the_address);
        findViewById(R.id.revenue_management_lay).setOnClickListener(this);
        findViewById(R.id.staff_management_lay).setOnClickListener(this);
        findViewById(R.id.the_store_goods_lay).setOnClickListener(this);
        findViewById(R.id.the_ranking_lay).setOnClickListener(this);
        loadInfo();
    }

    private void loadInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The layout root is passed as the task's container view; the request body comes from an
        // empty map plus the franchise-info endpoint.
        ApiResponse task = new ApiResponse("", this, (ViewGroup) findViewById(R.id.franchise_management_layout), CommonParams.body(params, ApiUrls.FRANCHISE_INFO));
        task.execute(new FranchiseManagementCallback(this, task));
    }

    @Override
    public void onClick(View v) {
        // Each menu row plays the 0.95 scale press animation before its screen opens; an id not
        // listed here does nothing.
        switch (v.getId()) {
        case R.id.revenue_management_lay:
            ViewAnimUtil.scaleView(v, 0.95f);
            startActivity(new Intent(this, RevenueManagementActivity.class));
            break;
        case R.id.staff_management_lay:
            ViewAnimUtil.scaleView(v, 0.95f);
            startActivity(new Intent(this, StaffManagementActivity.class));
            break;
        case R.id.the_store_goods_lay:
            ViewAnimUtil.scaleView(v, 0.95f);
            startActivity(new Intent(this, ProductListBranchActivity.class));
            break;
        case R.id.the_ranking_lay:
            ViewAnimUtil.scaleView(v, 0.95f);
            startActivity(new Intent(this, DistributionRankingActivity.class));
            break;
        }
    }
}
