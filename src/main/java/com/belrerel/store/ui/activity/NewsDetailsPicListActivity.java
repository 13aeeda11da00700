/*
 * Shows a news item's pictures in a swipeable pager, with a caption panel, page counters, like and
 * share buttons, and, when recommendations exist, one extra last page listing them. onStart copies
 * the session token and calls fetchNewsDetail unless newsData and picUrls are both already set.
 * The request's callback receives this activity. PhotoPagerAdapter builds pages from picUrls and
 * recommendList. Each page change toggles the panels, refreshes the counters and caption through
 * updatePageIndicator, and posts a delayed what-0 message to messageHandler; scheduleMessage posts
 * the same message with the page index and stamps the static lastMessageTime. A like tap sends a
 * request through likeNews only when a session token exists, and otherwise opens LoginActivity.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.sdk.photoselector.zoom.PhotoView;
import com.belrerel.store.ui.view.HackyViewPager;
import com.belrerel.store.ui.view.VScrollView;
import com.belrerel.store253.R;
import api.ApiUrls;
import api.CommonParams;
import session.UserSession;
import app.goods.NewsGridAdapter;
import image.ImageLoader;
import app.shop.misc.ViewAnimUtil;
import model.DataMap;
import share.ShareHelper;
import app.task.AddressResponse;
import app.task.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailsPicListActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Static, so the times set by scheduleMessage and NewsScrollListener are shared by every instance of this screen.
	 */
	static long lastTickTime = 0 ;
	static long lastMessageTime = 0 ;
	
	private View rootLayout ;
	private RelativeLayout backButton ;
	
	HackyViewPager picViewPager;
	LinearLayout contentLayout ;
	private TextView nowNumText ;
	private TextView totalNumText ;
	TextView titleText ;
	private TextView descText ;
	VScrollView textScrollView ;
	RelativeLayout numLayout2 ;
	private TextView nowNumText2 ;
	private TextView totalNumText2 ;
	RelativeLayout likeShareLayout ;
	private RelativeLayout likeLayout ;
	private RelativeLayout shareLayout ;
	private ImageView likeImage ;
	
	private NewsGridAdapter gridAdapter ;
	
	private String newsId ;
	/**
	 * Stays empty until onStart finds a non-empty session token; fetchNewsDetail sends it as
	 * "token".
	 */
	private String userToken = "" ;
	
	List<String> picUrls ;
	List<String> picDescs ;
	ArrayList<DataMap<String, Object>> recommendList ;
	
	/**
	 * onStart skips the network reload when this and picUrls are both non-null.
	 */
	DataMap<String, Object> newsData = null ;
	ArrayList<DataMap<String,Object>> newsList = null ;
	
	/**
	 * onClick sends a like request only in state 1; in state 0 it just redraws the icon.
	 */
	int likeState = 1 ; // 1:未点赞 0:已点赞
	
	String shareTitle = "" ;
	String shareContent = "" ;
	String shareUrl = "" ;
	
	/**
	 * When true, picture pages hide contentLayout and the like/share row and show numLayout2
	 * instead.
	 */
	boolean isTextMode = false ;
	boolean scrollAllowed = true ;
	
	/**
	 * Receives what-0 messages posted 200 ms after onPageSelected or scheduleMessage.
	 */
	Handler messageHandler = new NewsPicHandler(this) ;
	
	/**
	 * Base height is one third of the screen width for the three listed widths (1080 gives 360,
	 * 720 gives 240, 1440 gives 480), plus theHeight; other widths use the same third.
	 */
	void updateContentHeight(int theHeight) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
		int phoneWidth=getResources().getDisplayMetrics().widthPixels;
		if(phoneWidth==1080){
			lp.height = 360;
		}else if(phoneWidth==720){
			lp.height =240;
		}else if(phoneWidth==1440){
			lp.height = 480;
		}else{
			lp.height = phoneWidth / 3;
		}
		// For example, a 720-pixel-wide screen with theHeight 50 gets 240 + 50 = 290.
		lp.height = lp.height + theHeight ;
		contentLayout.setLayoutParams(lp);
	}
	
	/**
	 * Sends a NEWS_DETAIL request with an empty token and no loading container, and hands the
	 * result to NewsOpenCallback along with the activity, the response and the id.
	 */
	static void fetchNewsPics(NewsDetailsPicListActivity activity, Context context , String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("nid", id);
		params.put("token", "");
		params.putAll(CommonParams.getParams());
		// Put after putAll, so a key of the same name from CommonParams cannot replace the
		// endpoint.
		params.put("interface", ApiUrls.NEWS_DETAIL);
		String jsonString = JsonUtils.toJson(params);
		ApiResponse apiResponse = new ApiResponse("", context, null, jsonString);
		apiResponse.execute(new NewsOpenCallback(activity, apiResponse, context , id));
	}
	
	void updateLikeIcon(Boolean isLiked) {
		if(isLiked) {
			likeImage.setImageResource(R.drawable.give_the_thumbs2);
		} else {
			likeImage.setImageResource(R.drawable.give_the_thumbs3);
		}
	}
	
	/**
	 * Unlike fetchNewsPics, this sends the cached userToken and passes rootLayout to ApiResponse
	 * as its container.
	 */
	private void fetchNewsDetail(String id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("nid",id);
		params.put("token",userToken);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.NEWS_DETAIL);
		String jsonString = JsonUtils.toJson(params);
		ApiResponse apiResponse = new ApiResponse("", this, (ViewGroup) rootLayout, jsonString);
		apiResponse.execute(new NewsDetailsLoadCallback(NewsDetailsPicListActivity.this, apiResponse));
	}
	
	/**
	 * Records the time in the shared lastMessageTime and posts what 0 with the page index in arg1
	 * after 200 ms.
	 */
	void scheduleMessage(boolean needScheduleScroll , int nowIndex) {
		scrollAllowed = needScheduleScroll ;
		lastMessageTime = System.currentTimeMillis() ;
		Message msg = new Message();
		msg.what = 0 ;
		msg.arg1 = nowIndex ;
		messageHandler.sendMessageDelayed(msg, 200) ;
		
	}
	
	/**
	 * pageIdx is zero-based and is shown one-based; for example, index 2 with 5 pictures shows "3"
	 * and "/5" in both counter pairs. The total counts picUrls only, not the recommend page.
	 */
	final void updatePageIndicator(int pageIdx) {
		nowNumText.setText((pageIdx+1)+"");
		totalNumText.setText("/"+picUrls.size());
		
		nowNumText2.setText((pageIdx+1)+"");
		totalNumText2.setText("/"+picUrls.size());
		
		// The caption changes only when a description exists at this index; otherwise the previous
		// text stays.
		if(picDescs != null && picDescs.size() > pageIdx && picDescs.get(pageIdx) != null) {
			descText.setText(picDescs.get(pageIdx));
		}
	}
	
	@SuppressLint("InflateParams")
	private void initViews(){
		rootLayout = findViewById(R.id.lay_news_pic_list);
		backButton = (RelativeLayout) findViewById(R.id.news_pic_back);
		backButton.setOnClickListener(this);
		
		picViewPager=(HackyViewPager)findViewById(R.id.viewpager_news_pics);
		contentLayout =(LinearLayout) findViewById(R.id.lay_news_content);

		nowNumText=(TextView)findViewById(R.id.tv_pics_now_num);
		totalNumText=(TextView)findViewById(R.id.tv_pics_total_num);
		
		titleText =(TextView) findViewById(R.id.tv_pic_news_title);
		
		descText =(TextView) findViewById(R.id.tv_news_desc);
		
		textScrollView = (VScrollView) findViewById(R.id.scrollview_news_text);
		
		numLayout2 = (RelativeLayout) findViewById(R.id.rl_pics_num2);
		
		nowNumText2=(TextView)findViewById(R.id.tv_pics_now_num2);
		totalNumText2=(TextView)findViewById(R.id.tv_pics_total_num2);
		
		likeShareLayout =(RelativeLayout) findViewById(R.id.rl_pics_like_share);
		
		likeLayout=(RelativeLayout) findViewById(R.id.rl_pics_like);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_pics_share);
		likeImage = (ImageView) findViewById(R.id.iv_pics_like);
		
		shareLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		
		// 切换图集页面监听器
		picViewPager.setOnPageChangeListener(new PageChangeListener());
		
		// The scroll view reports to NewsScrollListener, which is handed this activity.
		textScrollView.setScrollViewListener(new NewsScrollListener(NewsDetailsPicListActivity.this));
	}
	
	/**
	 * Reads the token straight from UserSession.userInfo; onClick calls this only after checking
	 * that the token is non-empty.
	 */
	private void likeNews() {
		Map<String , String> params = new HashMap<String , String>();
		params.put("nid", newsId);
		params.put("token", UserSession.userInfo.get("token"));
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.NEWS_LIKE);
		String jsonString = JsonUtils.toJson(params);
		AddressResponse addressResponse = new AddressResponse("", this, null, jsonString);
		addressResponse.execute(new ZanToggleCallback(NewsDetailsPicListActivity.this, addressResponse));
	}
		
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.news_pic_back:
			ViewAnimUtil.scaleView(backButton,0.85f);
			NewsDetailsPicListActivity.this.finish();
			break;
		case R.id.rl_pics_share:
			ViewAnimUtil.scaleView(shareLayout,0.85f);
			ShareHelper.share(this, shareUrl, shareContent, shareTitle);
			break;
		case R.id.rl_pics_like:
			// State 1 (not liked) requests a like when logged in and opens LoginActivity
			// otherwise. State 0 sends nothing: it keeps the liked icon for a logged-in user and
			// resets to state 1 when no token exists.
			switch(likeState) {
				case 1:
					ViewAnimUtil.scaleView(likeLayout,0.85f);
					if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0) {
						likeNews();
					} else {
						Intent intent = new Intent() ;
						intent.setClass(this, LoginActivity.class);
						this.startActivity(intent);
					}
					break;
					
				case 0:
					if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0) {
						updateLikeIcon(true);
						likeState = 0 ;
					} else {
						updateLikeIcon(false);
						likeState = 1 ;
					}
					break ;
			}
			break ;

		}
	}

	/**
	 * Page count is pics.size() plus one when recommendList is non-empty; that extra last page
	 * shows the recommendations.
	 */
	class PhotoPagerAdapter extends PagerAdapter{
		List<String> pics;
		LayoutInflater inflater;
		Context context;
		boolean firstLoad = true ;
		NewsDetailsPicListActivity activity = NewsDetailsPicListActivity.this;
		public PhotoPagerAdapter(List<String> pics,Context context) {
			this.pics=pics;
			this.inflater=LayoutInflater.from(context);
			this.context = context ;
		}

		@Override
		public Object instantiateItem(ViewGroup container,final int position){
			View view = null ;
			// The position just past the pictures is the recommend page. For example, 4 pictures
			// plus recommendations gives a count of 5, and position 4 lands here.
			if(position==picUrls.size() && recommendList != null && recommendList.size() > 0) {
				view = LayoutInflater.from(NewsDetailsPicListActivity.this).inflate(R.layout.lay_gridview_pics, null) ;
				GridView recommendGridView = (GridView) view.findViewById(R.id.gridview_recommend_news) ;
				RelativeLayout singleLayout = (RelativeLayout) view.findViewById(R.id.lay_one_pic) ;
				
				// Two or more recommendations fill the grid through NewsGridAdapter; exactly one
				// hides the grid and fills the single-item layout with its "img" and "title"
				// entries, skipping any that are null.
				if(recommendList.size() > 1){
					gridAdapter = new NewsGridAdapter(NewsDetailsPicListActivity.this , recommendList) ;
					recommendGridView.setAdapter(gridAdapter);
				} else {
					ImageView singleImage = (ImageView) view.findViewById(R.id.item_grid_news_img) ;
					TextView singleTitleTextView = (TextView) view.findViewById(R.id.item_grid_news_text) ;
					recommendGridView.setVisibility(View.GONE);
					singleLayout.setVisibility(View.VISIBLE);
					if(recommendList.get(0).get("img") != null) {
						ImageLoader.displayImage(recommendList.get(0).get("img").toString(), singleImage, ImageView.ScaleType.CENTER_CROP);
					}
					if(recommendList.get(0).get("title") != null) {
						singleTitleTextView.setText(recommendList.get(0).get("title").toString());
					}
					singleImage.setOnClickListener(new PicItemClickListener(this));
				}
				
				container.addView(view);
			} else {
				// With an empty pics list nothing is inflated or added, and the method returns
				// null.
				if(!pics.isEmpty()){
					view = inflater.inflate(R.layout.itempager, null);
					PhotoView photoView=(PhotoView) view.findViewById(R.id.imageview_news_pic);
					ImageLoader.displayImage(pics.get(position), photoView, ImageView.ScaleType.FIT_CENTER);
					container.addView(view);
					photoView.setOnPhotoTapListener(new PicZoomTapListener(this));
				}
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container,int position,Object object) {
			container.removeView((View)object);
		}
		
		/**
		 * instantiateItem returns the page view itself as its key, so an identity check is enough
		 * here.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public int getCount() {
			if(recommendList != null && recommendList.size() > 0) {
				return pics.size() + 1 ;
			} else {
				return pics.size() ;
			}
		}
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int pageIdx) {
			if(pageIdx == picUrls.size()) {
				contentLayout.setVisibility(View.GONE);
				numLayout2.setVisibility(View.GONE);
				likeShareLayout.setVisibility(View.GONE);
			} else if(isTextMode) {
				contentLayout.setVisibility(View.GONE);
				numLayout2.setVisibility(View.VISIBLE);
				likeShareLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
				likeShareLayout.setVisibility(View.VISIBLE);
				numLayout2.setVisibility(View.GONE);
			}
			updatePageIndicator(pageIdx);
			// arg1 is always 0 here, whereas scheduleMessage passes the page index.
			Message msg = new Message();
			msg.what = 0 ;
			msg.arg1 = 0 ;
			messageHandler.sendMessageDelayed(msg, 200) ;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_pic_list);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		
		// newsId stays null unless the "nid" extra is non-empty.
		if(getIntent().getStringExtra("nid") != null && !getIntent().getStringExtra("nid").equals("")) {
			newsId = getIntent().getStringExtra("nid") ;
		}
		initViews();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so a token obtained in LoginActivity is picked up on return.
		if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0){
			userToken = UserSession.userInfo.get("token") ;
		}
		
		if(newsData != null && picUrls != null){
			// 不需要进行重新加载的数据
		} else {
			fetchNewsDetail(newsId);
		}
	}
}
