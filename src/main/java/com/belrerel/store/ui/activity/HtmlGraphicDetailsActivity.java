/*
 * Opens the page given by the "strUrl" extra in a web view with JavaScript on, titled by the
 * "title" extra. The back button finishes the screen.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;

/**
 * A linked page ("strUrl") in a web view under the title "title".
 */
public class HtmlGraphicDetailsActivity extends BaseActivity implements View.OnClickListener {

    private View leftReturnBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_graphic_details);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        leftReturnBtn = findViewById(R.id.left_return_btn);
        leftReturnBtn.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title_name)).setText(title == null ? "" : title);

        WebView webView = (WebView) findViewById(R.id.html_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("strUrl");
        // A missing or empty url loads nothing, which leaves the web view blank.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view with this listener, so a click closes the screen.
        ViewAnimUtil.scaleView(leftReturnBtn, 0.95f);
        finish();
    }
}
