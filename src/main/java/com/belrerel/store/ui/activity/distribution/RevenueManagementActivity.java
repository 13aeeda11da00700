package com.belrerel.store.ui.activity.distribution;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import session.UserSession;

/**
 * 营收管理: the franchise store's balance.
 */
public class RevenueManagementActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftReturnBtn;
    TextView balanceIntegerText;
    TextView balanceDecimalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revenue_management_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.revenue_management));
        balanceIntegerText = (TextView) findViewById(R.id.the_balance);
        balanceDecimalText = (TextView) findViewById(R.id.the_balance_decimal);
        leftReturnBtn.setOnClickListener(this);

        HashMap<String, Object> params = new HashMap<String, Object>();
        ApiResponse task = new ApiResponse("", this, (ViewGroup) findViewById(R.id.revenue_management_layout), CommonParams.body(params, ApiUrls.REVENUE_INFO));
        task.execute(new RevenueManagementCallback(this, task));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_return_btn) {
            ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
            finish();
        }
    }
}
