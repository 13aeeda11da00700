/*
 * Shows the franchise store's balance, split across an integer text and a decimal text. onCreate
 * lays out the screen and keeps both text views. It then sends a request built from an empty
 * parameter map to the revenue-info endpoint via ApiResponse, with the layout root as container.
 * RevenueManagementCallback gets the task once the reply arrives.
 */
package com.belrerel.store.ui.activity.distribution;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.task.ApiResponse;

/**
 * 营收管理: the franchise store's balance.
 */
public class RevenueManagementActivity extends BaseActivity {
    TextView balanceIntegerText;
    TextView balanceDecimalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTitleBar(R.layout.revenue_management_layout, R.string.revenue_management);
        balanceIntegerText = (TextView) findViewById(R.id.the_balance);
        balanceDecimalText = (TextView) findViewById(R.id.the_balance_decimal);

        HashMap<String, Object> params = new HashMap<String, Object>();
        ApiResponse task = new ApiResponse("", this, (ViewGroup) findViewById(R.id.revenue_management_layout), CommonParams.body(params, ApiUrls.REVENUE_INFO));
        task.execute(new RevenueManagementCallback(this, task));
    }
}
