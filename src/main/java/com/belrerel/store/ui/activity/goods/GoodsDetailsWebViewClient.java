package com.belrerel.store.ui.activity.goods;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the goods details page inside its web view.
 */
class GoodsDetailsWebViewClient extends WebViewClient {

    final ColumnViewGoodsDetailsWebview column;

    GoodsDetailsWebViewClient(ColumnViewGoodsDetailsWebview column) {
        this.column = column;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
