package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;

/**
 * The screens' base: the screen in front becomes UserSession.activity.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserSession.activity = this;
    }

    /**
     * Shows the layout in the theme's colour with the title in its title bar, whose back button
     * shrinks as it is tapped and closes the screen.
     */
    protected void setUpTitleBar(int layout, int title) {
        setContentView(layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(title));
        findViewById(R.id.left_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimUtil.scaleView(v, 0.85f);
                finish();
            }
        });
    }
}
