/*
 * Shows the joining terms with an agree button. onClick plays the 0.95 scale animation on the
 * button, opens ApplyJoinActivity, then finishes this screen, so going back from the form skips
 * the terms.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;

/**
 * 加盟条款: the terms of joining; agreeing to them opens the application form.
 */
public class TermsConditionsActivity extends BaseActivity implements View.OnClickListener {
    private Button agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTitleBar(R.layout.terms_and_conditions_lay, R.string.terms_and_conditions);
        agreeButton = (Button) findViewById(R.id.the_agree);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the agree button is registered here; any other id falls through and does nothing.
        switch (v.getId()) {
        case R.id.the_agree:
            ViewAnimUtil.scaleView(agreeButton, 0.95f);
            startActivity(new Intent(this, ApplyJoinActivity.class));
            finish();
            break;
        }
    }
}
