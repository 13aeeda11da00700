/*
 * Wraps a WebView inflated from a layout so a goods detail page can show web content. reload hands
 * any non-empty URL to loadUrl, which enables JavaScript, allows zoom without the built-in
 * controls, loads the page and then sets the page client. release detaches the WebView from its
 * container and destroys it, and clearWebCache wipes its history, form data and cache.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.belrerel.store253.R;

@SuppressLint("NewApi")
public class ColumnViewGoodsDetailsWebview extends RelativeLayout{
	private Context context;
	private View webViewContainer;
	private WebView webView;
	
	public ColumnViewGoodsDetailsWebview(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewGoodsDetailsWebview(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewGoodsDetailsWebview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}
	
	/**
	 * All three constructors funnel here. The layout is inflated with this view as its parent, so
	 * both looked-up views are children of this layout.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_goodsdetails_webview, this);
		
		webViewContainer = findViewById(R.id.column_layout_gd_webView);
		webView = (WebView) findViewById(R.id.gd_webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl(String selectUrl){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl(selectUrl);
        
        webView.setWebViewClient(new GoodsDetailsWebViewClient(this));
	}
	
	public void release() {
		if(webView != null) {
			((ViewGroup) webViewContainer).removeView(webView);
			webView.destroy();
		}
	}

	public void reload(String url, boolean isBack) {
		// A null or empty URL skips loading, but the view is still invalidated.
		if(url != null && !url.equals("")) {
			loadUrl(url);
		}
		
		invalidate();
	}

	public void clearWebCache() {
		if(webView != null) {
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
		}
	}
}
