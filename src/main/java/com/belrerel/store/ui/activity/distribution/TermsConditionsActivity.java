package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;

/**
 * 加盟条款: the terms of joining; agreeing to them opens the application form.
 */
public class TermsConditionsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftReturnBtn;
    private Button agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions_lay);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.terms_and_conditions));
        agreeButton = (Button) findViewById(R.id.the_agree);
        leftReturnBtn.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_return_btn:
            ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
            finish();
            break;
        case R.id.the_agree:
            ViewAnimUtil.scaleView(agreeButton, 0.95f);
            startActivity(new Intent(this, ApplyJoinActivity.class));
            finish();
            break;
        }
    }
}
