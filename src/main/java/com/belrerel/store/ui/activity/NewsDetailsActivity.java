/*
 * Shows one news item inside a ListView whose two headers are a title/time view and a WebView,
 * with share and like buttons on top. onCreate reads the "nid" extra and builds the views. Each
 * onStart refreshes userToken from the session and calls likeNews, which posts NEWS_DETAIL to
 * NewsDetailsCallback. loadWebContent puts an HTML string into the WebView. loadNewsDetail posts
 * NEWS_LIKE to NewsLikeCallback and is reached from a like tap in state 1 by a logged-in user. The
 * share fields start as empty strings and likeState starts as 1; both are read at tap time.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import app.task.AddressResponse;
import session.UserSession;
import api.CommonParams;
import api.ApiUrls;
import share.ShareHelper;
import model.DataMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情
 *
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private View rootLayout;
    
    private View titleView;
    
    WebView webView;//webview的内容
    
    private RelativeLayout leftReturnBtn;
    
    ListView recommendList;//列表
    
    private ImageView shareButton;//右上角分享按钮

    ImageView likesButton;//点赞按钮
    
    TextView newsTitleText,newsTimeText;//消息标题和时间
    
    private String newsId;//消息ID
    
    DataMap<String, Object> newsInfo = null;//消息ID下的信息
    
    private String userToken = "";//用户token
    
    int likeState = 1;//点赞显示状态
    
    String shareDesc = "";	//分享描述
    
    String shareImageUrl = "";	//分享图片
    
    String shareTitle = "";	//分享标题
    
    /**
     * 加载视图
     */
    @SuppressLint("InflateParams")
	private void initViews() {
        // Both views are inflated with no parent and then added as list headers, title first, so
        // the title sits above the web content.
        titleView = getLayoutInflater().inflate(R.layout.news_detail_layout_title, null);
        webView = (WebView) getLayoutInflater().inflate(R.layout.news_detail_layout_webview, null);
        
        rootLayout = findViewById(R.id.news_details_layout);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        recommendList = (ListView) findViewById(R.id.listview_recommend);
        shareButton = (ImageView) findViewById(R.id.the_share);
        likesButton = (ImageView) findViewById(R.id.iv_likes);
        
        newsTitleText = (TextView) titleView.findViewById(R.id.the_news_title);//标题
        newsTimeText = (TextView) titleView.findViewById(R.id.the_news_time);//时间
        
        // Starting the list GONE hides both headers with it until it is shown.
        recommendList.setVisibility(View.GONE);
        recommendList.addHeaderView(titleView);//精品推荐列表添加头布局内容
        recommendList.addHeaderView(webView);//列表添加webview
        
        leftReturnBtn.setOnClickListener(this);//返回上一界面
        shareButton.setOnClickListener(this);//分享
        likesButton.setOnClickListener(this);//点赞
    }
    
    /**
     * 在webview中加载html内容
     */
    @SuppressLint("SetJavaScriptEnabled")
    final void loadWebContent(String html) {
    	//支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        
        // 不支持缩放
        webView.getSettings().setSupportZoom(false);
        
        // 不显示缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        
        // All settings are applied before the HTML is loaded; NewsWebViewClient is set right after
        // the load call.
        webView.getSettings().setUseWideViewPort(false);  
        
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        
        // The page comes from the given string with no base URL and an empty history entry.
        webView.loadDataWithBaseURL(null, html , "text/html", "utf-8", null);
        webView.setWebViewClient(new NewsWebViewClient(this));
    }
    
    /**
     * 点击点赞按钮时发送的请求
     */
    private void loadNewsDetail() {
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", newsId);
        params.put("token", UserSession.userInfo.get("token"));
        params.putAll(CommonParams.getParams());//公共参数
        params.put("interface", ApiUrls.NEWS_LIKE);
        String oasisFormat = JsonUtils.toJson(params);
        // Passes no root view, unlike the detail request, and reads the token from the session at
        // call time.
        AddressResponse task = new AddressResponse("",
                                                   NewsDetailsActivity.this, null, oasisFormat);
        task.execute(new NewsLikeCallback(this,task));
    }
    
    /**
     * 按消息ID请求消息内容
     * @param nid
     */
    private void likeNews(String nid) {
    	
    	Map<String, String> params = new HashMap<String, String>();
        params.put("nid", nid);
        // Uses userToken, which stays "" for a user who never logged in, so the detail is
        // requested even without login.
        params.put("token", userToken);
        params.putAll(CommonParams.getParams());//公共参数
        params.put("interface", ApiUrls.NEWS_DETAIL);
    	String oasisFormat = JsonUtils.toJson(params);
    	ApiResponse task = new ApiResponse("",
                NewsDetailsActivity.this, (ViewGroup) rootLayout, oasisFormat);
    	task.execute(new NewsDetailsCallback(this,task));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.news_details_layout);
        
        //修改状态栏颜色
        ActivityUtil.applyTheme(NewsDetailsActivity.this,UserSession.themeColor);
        
        //接收消息界面传过来的消息ID
        if(getIntent().getStringExtra("nid") != null && !getIntent().getStringExtra("nid").equals("")){
        	// newsId stays null when the extra is missing or empty, and is put into the detail
        	// request as is.
        	newsId =getIntent().getStringExtra("nid");
        }
        //初始化
        initViews();
        
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.left_return_btn:
                //返回上一界面
                ViewAnimUtil.scaleView(leftReturnBtn,0.85f);
                finish();
                break;
            case R.id.the_share:
            	ViewAnimUtil.scaleView(shareButton,0.85f);
            	
            	//分享
        		ShareHelper.share(this,shareTitle,shareImageUrl,shareDesc);
            	break;

            case R.id.iv_likes:
            	// State 1: if logged in, the tap sends the like request; otherwise it opens login.
            	// State 0 sends nothing: logged out, it shows give_the_thumbs and moves to 1;
            	// logged in, it shows give_the_thumbs2 and stays 0.
            	switch  (likeState)  
            	  {  
            	  case  0://已点赞
            		  if(UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
            			  //未登录
                			likesButton.setImageResource(R.drawable.give_the_thumbs);//更换状态点赞按钮显示
                    		likeState =1;//记录变换后的状态
                		}else{
                			//登录
                			likesButton.setImageResource(R.drawable.give_the_thumbs2);//更换状态点赞按钮显示
                   		 	likeState =0;//记录变换后的状态
                		}  
            	    break;  
            	    
            	  case  1:
            		ViewAnimUtil.scaleView(likesButton,0.85f);
            		//判断是否登录
            		if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0) {	
            			loadNewsDetail();
            		}else{
            			// 跳转到登录界面
            			Intent intent = new Intent();
            			intent.setClass(NewsDetailsActivity.this, LoginActivity.class);
            			startActivity(intent);
            		}
            	    break; 
            	    
            	 default:
            		break;  
            	 }
            	break;
        }  
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history; only with no history left does it
        // finish the activity, and it then returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();//返回上一个页面
            return true;
        }
        // 退出activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // userToken is overwritten only when a token exists, so after a logout it keeps the
        // earlier value.
        if(UserSession.userInfo != null &&  UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length()!=0){
        	userToken =UserSession.userInfo.get("token");
        }
        // Cleared before each detail request so the screen does not keep the previous load's data.
        newsInfo = null;
        //首先显示是否已经点赞
        //当前的消息ID
        likeNews(newsId);
        
    }
    
}
