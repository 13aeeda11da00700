/*
 * Plays a video inside a WebView in full-screen landscape. onCreate reads the "nid" extra and asks
 * the server for the page URL, then WebContentCallback loads the returned URL into webView;
 * pageUrl and webView are package-visible for that callback. On pause the page is blanked and the
 * WebView's cache is cleared. On resume the URL is requested again, so the page loads fresh. The
 * screen also caps the music volume on start and handles the volume keys itself in steps of two.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.task.ApiResponse;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;

import api.ApiUrls;
import api.CommonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页播放页面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoPlayerWebActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * onDestroy removes webView from this layout before destroying it.
	 */
	private RelativeLayout titleLayout;
	private RelativeLayout returnButton;
	WebView webView;
	
	private AudioManager audioManager = null;
	/**
	 * The last music-stream volume this screen read or set.
	 */
	private int currentVolume;
	
	/**
	 * Set by WebContentCallback; null until the first successful reply.
	 */
	String pageUrl = null;
	
	/**
	 * Stays empty when the intent has no non-empty "nid", in which case the request is sent with
	 * an empty nid.
	 */
	private String videoNid = "";
	
	/**
	 * Set in onPause so that onResume re-requests only after a pause, not on the first resume that
	 * follows onCreate.
	 */
	private boolean pausedPage = false;
		
	//获取网页播放详情
	private void requestVideoInfo(String nid){
		// "token" goes in before the common params, so they can override it. "interface" goes in
		// after, so it overrides any entry of that name from the common params.
		Map<String, Object> reqParams =  new HashMap<String, Object>();
		reqParams.put("nid", nid);
		reqParams.put("token", "");
		reqParams.putAll(CommonParams.getParams());
		reqParams.put("interface", ApiUrls.INTERFACE_NAME);
		String data = JsonUtils.toJson(reqParams);
		ApiResponse response = new ApiResponse("", this, null, data);	
		// The reply is handled by WebContentCallback, which loads the returned URL into webView.
		response.execute(new WebContentCallback(this,response));
	}
		
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(returnButton, 0.75F);
			finish();
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 最全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player_web_layout);
        
        if (getIntent().getStringExtra("nid") != null && !getIntent().getStringExtra("nid").equals("")) {
			videoNid = getIntent().getStringExtra("nid");
		}
        
        titleLayout = (RelativeLayout) findViewById(R.id.surfaceView_title);
        returnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        webView = (WebView) findViewById(R.id.video_webView);
        
        returnButton.setOnClickListener(this);
        
        //根据 nid 获取页面URL
        requestVideoInfo(videoNid);
      
	    // 获取AudioManager, 改变音量的类实例
	    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    // Caps the starting volume at a third of the maximum by integer division: with a maximum
	    // of 15, a current 12 drops to 5 and a current 4 is left unchanged.
	    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    int volume = currentVolume;
	    if (currentVolume > maxVolume/3) {
	    	volume = maxVolume/3;
	    }
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,  
	                volume, 0);
	    
	    // JavaScript is on for the web player, and zoom is allowed without on-screen zoom buttons.
	    webView.getSettings().setJavaScriptEnabled(true);//支持js  
	    webView.getSettings().setBuiltInZoomControls(false); //不显示webview缩放按钮  
	    webView.getSettings().setSupportZoom(true); //支持缩放  
	    webView.setWebViewClient(new VideoWebViewClient(this));
	    webView.setWebChromeClient(new VideoWebChromeClient(this));
    }

	@Override
	protected void onDestroy() {
		// Both views must exist; the WebView is detached first and then destroyed.
		if (webView!= null && titleLayout!= null) {
			titleLayout.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    // Back clears history, form data and cache and blanks the page before finishing.
	    case KeyEvent.KEYCODE_BACK:
	    	if (webView != null) {
	    		webView.clearHistory();
				webView.clearFormData();
				webView.clearCache(true);
				webView.loadUrl("about:blank");
			}
	        finish();
	        break;
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    	if (audioManager != null) {
			    // Each press moves two steps from the current stream volume, kept within the
			    // stream's range.
			    currentVolume = Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 2,
			    		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,  
		                currentVolume, 0);
			}
	        break;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	if (audioManager != null) {
			    // Each press lowers the volume by two steps, floored at zero; for example, 1 goes
			    // to 0.
			    currentVolume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 2, 0);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,  
		                currentVolume, 0);
			}
	        break;
	    default:
	        // Other keys are passed to the superclass, but the method still returns true, so every
	        // key reports as handled.
	        super.onKeyDown(keyCode, event);
	        break;
	    }
	    return true;
	}
	
	@Override
	protected void onPause() {
		// Loading about:blank replaces the playing page; pausedPage lets onResume request and load
		// it again.
		if (webView != null) {
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
			webView.loadUrl("about:blank");
		}
		pausedPage = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pausedPage) {
			pausedPage = false;
			requestVideoInfo(videoNid);
		}
	}
}
