/*
 * Shows a video in a portrait screen, with its details and a comment panel. Callers set static
 * fields for the URL, name, state and video id through one of the two launch methods, then start
 * the activity. onCreate reads those fields, sizes the player to a 16:9 box based on the screen
 * width, starts playback, and requests the video details and the first page of comments. Each
 * request is a parameter map merged with the common parameters and turned into JSON; a task runs
 * it and hands the result to a callback object that holds this activity. The player is released on
 * back, on the return button and on destroy, but onDestroy skips the release when keepPlayerAlive
 * is set.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.task.AddressResponse;
import app.task.ApiResponse;
import app.task.PublicListTask;

import app.shop.misc.KeyboardUtil;
import app.shop.misc.ViewAnimUtil;

import session.UserSession;
import image.ImageLoader;
import api.ApiUrls;
import api.CommonParams;
import share.ShareHelper;
import model.DataMap;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.ksyunplayer.KSYunPlayerManager;
import com.belrerel.store.sdk.ksyunplayer.PlayerListener;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class VideoDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The static fields below pass launch data to onCreate in place of Intent extras. They outlive
	 * any one instance, so each launch overwrites what the last one left.
	 */
	public static String playUrl;
	public static String playName;
	public static int playState = -1;
	/**
	 * onCreate points this at the current instance's callback. onDestroy clears it only while it
	 * still matches that instance's own listener, so a newer screen's listener survives when an
	 * older screen is destroyed.
	 */
	public static PlayerListener playerListener;
	/**
	 * setupPlayer resets this to false on every start. When it is true at destroy time, onDestroy
	 * leaves the players running.
	 */
	public static boolean keepPlayerAlive = false;
	/**
	 * Chooses which branch setupPlayer runs: the setUp/setplay path when true, the
	 * setVideoInfo/startPlay path when false.
	 */
	static boolean directPlay = false;
	static String videoId = "";
	
	View rootView;
	KSYunMediaPlayer player;
	private RelativeLayout returnButton; // RelativeLayout 返回按钮
	private ScrollView infoScroll; // ScrollView 视频详细信息滚动区域
	private LinearLayout commentLayout; // LinearLayout 评论按钮
	TextView commentNumText; // TextView 评论数量
	private ImageView collectionImage; // ImageView 收藏图标
	private ImageView shareImage; // ImageView 分享图标
	RelativeLayout videoInfoLayout; // RelativeLayout视频详细信息
	TextView titleText; // TextView 视频标题
	TextView detailText; // TextView 视频详情
	RelativeLayout selectLayout; // RelativeLayout 选集列表
	RelativeLayout recommendLayout; // RelativeLayout 相关推荐
	GridViewForScrollView episodeGrid; // GridViewForScrollView 选集
	ListViewForScrollView recommendListView; // ListViewForScrollView 推荐列表
	private LinearLayout allCommentLayout; // LinearLayout 所有评论内容
	private ImageView closeCommentImage; // ImageView 关闭评论页调按钮
	private RoundImageView headImage; // RoundImageView 评论输入框的头像
	EditText commentEdit; // EditText 评论框
	TextView sendButton; // TextView 发送按钮
	NewPullToRefreshView commentRefreshView; // NewPullToRefreshView 下拉刷新
	ListView commentListView; // ListView 评论列表
	LinearLayout loadingLayout;
	TextView noGoodsView;
	private View loadingView;

	private int screenWidth;
	String[] episodeUrls; // 选集列表地址
	ArrayList<DataMap<String, Object>> commentList = null;
	CommentAdapter commentAdapter;
	AnthologyAdapter anthologyAdapter;
	RecommendAdapter recommendAdapter;

	boolean isLoading = false; // 是否正在加载
	boolean hasMore = true; // 是否有更多
	ArrayList<DataMap<String, Object>> recommendItems = null;
	/**
	 * The episode grid position that shows the playing icon instead of its number.
	 */
	int selectedIndex = 0;
	/**
	 * While this is false, the send button ignores taps completely.
	 */
	boolean canComment = false;
	/**
	 * The share fields start empty and are passed to ShareHelper.share exactly as they are when
	 * the share icon is tapped.
	 */
	String shareTitle = "";
	String shareContent = "";
	String shareUrl = "";

	/**
	 * Set by onPause so that onResume restarts playback only after a real pause, and not on the
	 * first resume after creation.
	 */
	private boolean wasPaused = false;
	/**
	 * This instance's own listener, kept so onDestroy can tell whether the static playerListener
	 * still belongs to it.
	 */
	private PlayerListener ownPlayerListener;

	final String[] videoUrls = {
			"rtmp://live.hkstv.hk.lxdns.com/live/hks",
			"http://playback.ks.zb.mi.com/record/live/107578_1467605748/hls/107578_1467605748.m3u8",
			"http://videos.example/sample.mp4" };

	/**
	 * 启动播放器
	 */
	public static void launchPlayer(Context context, int state, String url,
			String name, String videoId) {
		// Clears directPlay so setupPlayer takes the state-based path. All fields must be set
		// before startActivity, because onCreate reads them.
		playState = state;
		playUrl = url;
		playName = name;
		directPlay = false;
		VideoDetailActivity.videoId = videoId;
		context.startActivity(new Intent(context, VideoDetailActivity.class));
	}

	/**
	 * 启动播放器，直接播放
	 */
	public static void launchPlayerDirect(Context context, String url,
			String name, String videoId) {
		// The direct launch fixes the state at 3 and sets directPlay, so setupPlayer uses
		// setUp/setplay instead of setState.
		playState = 3;
		playUrl = url;
		playName = name;
		directPlay = true;
		VideoDetailActivity.videoId = videoId;
		context.startActivity(new Intent(context, VideoDetailActivity.class));
	}

	/**
	 * 播放器开始处理
	 */
	private void setupPlayer() {
		// Reset for each new screen, so a true value left by an earlier screen cannot stop this
		// one from releasing players on destroy.
		keepPlayerAlive = false;
		if (directPlay) {
			// The direct branch does not register this player as the manager's currentPlayer, so
			// any earlier player is not stopped here.
			player.setUp(playUrl, "", false, "");
			player.setplay(2);
			player.setUp(playUrl, "", false, "");
			player.setplay(2);
		}else{
			// Starts this player first, then stops the manager's previous current player, then
			// records this one as current. After that, only the most recent screen's player is
			// tracked.
			player.setVideoInfo(playUrl, playName);
			player.setState(playState);
			player.autoPlay = true;
			player.startPlay();
			if (KSYunPlayerManager.getInstance().currentPlayer != null) {
				KSYunPlayerManager.getInstance().currentPlayer.stopPlay();
			}
			KSYunPlayerManager.getInstance().currentPlayer = player;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks portrait, so the player height worked out from the width stays valid.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.video_detail_player);
		ActivityUtil.applyTheme(this, Color.BLACK);
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Must be read before initViews, because the player height there is derived from
        // screenWidth.
        screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
		// initViews must run first: it looks up the player that setupPlayer drives.
		initViews();
		setupPlayer();
		playerListener = ownPlayerListener = new PlayerCallback(this);
		loadVideoDetail(videoId);
		resetAndLoadComments();
	}

	private void initViews() {
		rootView = findViewById(R.id.layout);
		player = (KSYunMediaPlayer) findViewById(R.id.videoplayer);
		returnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		infoScroll = (ScrollView) findViewById(R.id.video_all_info_rl);
		commentLayout = (LinearLayout) findViewById(R.id.the_comment_layout);
		commentNumText = (TextView) findViewById(R.id.comment_num_tv);
		collectionImage = (ImageView) findViewById(R.id.collection_iv);
		shareImage = (ImageView) findViewById(R.id.share_iv);
		videoInfoLayout = (RelativeLayout) findViewById(R.id.video_info_rl);
		titleText = (TextView) findViewById(R.id.video_title_tv);
		detailText = (TextView) findViewById(R.id.video_detail_tv);
		selectLayout = (RelativeLayout) findViewById(R.id.video_select_rl);
		recommendLayout = (RelativeLayout) findViewById(R.id.video_recommend_rl);
		episodeGrid = (GridViewForScrollView) findViewById(R.id.video_list_gridview);
		recommendListView = (ListViewForScrollView) findViewById(R.id.video_recommend_listview);
		allCommentLayout = (LinearLayout) findViewById(R.id.all_comment_rl);
		closeCommentImage = (ImageView) findViewById(R.id.close_comment_iv);
		headImage = (RoundImageView) findViewById(R.id.head_image);
		commentEdit = (EditText) findViewById(R.id.edit_comment_et);
		sendButton = (TextView) findViewById(R.id.btn_send);
		commentRefreshView = (NewPullToRefreshView) findViewById(R.id.comment_refresh_view);
		commentListView = (ListView) findViewById(R.id.all_comment_listview);
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsView = (TextView) loadingView.findViewById(R.id.noGoods);
		// Height is width * 9 / 16 in integer math. For example, 1080 px wide gives 9720 / 16 =
		// 607 px, with the fraction dropped.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
		lParams.height = (screenWidth * 9) / 16;
		player.setLayoutParams(lParams);
		// The loading/empty-list view is a footer of the comment list and does not get a row of
		// its own.
		commentListView.addFooterView(loadingView);
		commentListView.setOnScrollListener(new CommentScrollListener(this));
		commentRefreshView
				.setOnHeaderRefreshListener(new CommentRefreshListener(this));
		commentEdit.addTextChangedListener(new CommentInputWatcher(this));
		// Listens to every layout pass of the root view; the listener receives this activity.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		returnButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectionImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		closeCommentImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * Hides the empty-list text, resets the paging flags, detaches the comment adapter and
	 * requests page 0 without callback display or tips.
	 */
	final void resetAndLoadComments() {
		noGoodsView.setVisibility(View.GONE);
		isLoading = false;
		hasMore = true;
		recommendItems = null;
		commentAdapter = null;
		commentListView.setAdapter(null);
		this.loadComments(0, (ViewGroup) rootView, false, false);
	}

	/**
	 * 获取评论列表
	 */
	public void loadComments(int page, ViewGroup vg, boolean showOnCallback,
			boolean showTips) {
		// Asks for 10 comments per request, with the page index sent under "count". The common
		// parameters are merged after these keys, so any common key with the same name replaces
		// them. "interface" is put last, so it always holds the comment-list endpoint.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("vid", videoId);
		params.put("num", 10);
		params.put("count", page);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.VIDEO_COMMENT_LIST);
		String requestJson = JsonUtils.toJson(params);
		PublicListTask pTask = new PublicListTask("", this, vg, requestJson);
		// The callback gets the task and both flags, and handles the reply.
		CommentListCallback commentListCallback = new CommentListCallback(this,
				pTask, showTips, showOnCallback);
		pTask.execute(commentListCallback);
	}

	/**
	 * 获取视频详情
	 */
	public void loadVideoDetail(String vid) {
		// Requests the details for one video id. The reply goes to VideoDetailCallback together
		// with the task.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("vid", vid);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.VIDEO_DETAIL);
		String requestJson = JsonUtils.toJson(params);
		ApiResponse apiTask = new ApiResponse("", this, (ViewGroup) rootView,
				requestJson);
		VideoDetailCallback videoDetailCallback = new VideoDetailCallback(this,
				apiTask);
		apiTask.execute(videoDetailCallback);
	}

	/**
	 * 发送评论
	 */
	public void postComment(String content) {
		// Reads the token from UserSession.userInfo without a null check. onClick calls this only
		// after it has confirmed the token is present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", UserSession.userInfo.get("token"));
		params.put("vid", videoId);
		// The text is sent under the key "comtent", the same key CommentAdapter reads back for
		// each comment.
		params.put("comtent", content);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.VIDEO_COMMENT_SEND);
		String requestJson = JsonUtils.toJson(params);
		AddressResponse apiTask = new AddressResponse("", this,
				(ViewGroup) rootView, requestJson);
		CommentSendCallback commentSendCallback = new CommentSendCallback(this,
				apiTask);
		apiTask.execute(commentSendCallback);
	}

	/**
	 * 屏幕touch事件的监听
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On ACTION_DOWN (0), hides the keyboard when the touch falls outside the focused
		// EditText, unless the send button has focus. Other actions go to the window first and
		// then to onTouchEvent.
		boolean retVal;
		View focusView;
		if (event.getAction() == 0) {
			focusView = getCurrentFocus();
			if (focusView != null && focusView.getId() != R.id.btn_send) {
				if (KeyboardUtil.isTouchOutsideEditText(focusView, event)) {
					KeyboardUtil.hideKeyboard(this, focusView);
				}
			}
			retVal = super.dispatchTouchEvent(event);
		} else if (getWindow().superDispatchTouchEvent(event)) {
			retVal = true;
		} else {
			retVal = onTouchEvent(event);
		}
		return retVal;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the return button and the back key stop every player and finish, whatever
		// keepPlayerAlive says.
		case R.id.left_return_btn: // 返回按钮
			ViewAnimUtil.scaleView(returnButton, 0.85f);
			KSYunMediaPlayer.isActive = false;
			KSYunMediaPlayer.releaseAll();
			finish();
			break;
		case R.id.the_comment_layout: // 评论按钮
			ViewAnimUtil.scaleView(commentLayout, 0.9f);
			// Swaps the info scroll area for the full comment panel with 300 ms animations.
			// close_comment_iv reverses the swap.
			ViewAnimUtil.hideWithAnimation(infoScroll, 300);
			ViewAnimUtil.showWithAnimation(allCommentLayout, 300);
			break;
		// The collection icon only plays its press animation.
		case R.id.collection_iv: // 收藏按钮
			ViewAnimUtil.scaleView(collectionImage, 0.9f);
			break;
		case R.id.share_iv: // 分享按钮
			ViewAnimUtil.scaleView(shareImage, 0.9f);
			ShareHelper.share(this, shareTitle, shareContent, shareUrl);
			break;
		case R.id.close_comment_iv: // 关闭评论全屏页
			ViewAnimUtil.scaleView(closeCommentImage, 0.85f);
			ViewAnimUtil.showWithAnimation(infoScroll, 300);
			ViewAnimUtil.hideWithAnimation(allCommentLayout, 300);
			break;
		case R.id.btn_send: // 发表评论
			if (canComment) {
				String text = commentEdit.getText().toString();
				// Only an exactly empty string is rejected, so text made of spaces is still
				// posted.
				if (text.equals("") || text.length() <= 0)
					break;
				ViewAnimUtil.scaleView(sendButton, 0.9f);
				// Without user info or a token, LoginActivity opens and the typed text stays in
				// the box for a retry.
				if (UserSession.userInfo == null
						|| UserSession.userInfo.equals("")
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").equals("")) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					postComment(text);
				}
			}
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the shared media player held by the manager and marks this player with state 1.
		// onResume sets state 2 after restarting playback.
		KSYunPlayerManager.getInstance().mediaPlayer.pause();
		player.setState(1);
		this.wasPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.wasPaused)
			return;
		this.wasPaused = false;
		KSYunPlayerManager.getInstance().mediaPlayer.start();
		player.setState(2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playerListener == ownPlayerListener)
			playerListener = null;
		if (keepPlayerAlive)
			return;
		KSYunMediaPlayer.isActive = false;
		KSYunMediaPlayer.releaseAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) after releasing all players. Every other key falls
		// through to the default handling.
		boolean shouldExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			KSYunMediaPlayer.isActive = false;
			KSYunMediaPlayer.releaseAll();
			finish();
			shouldExit = true;
		}
		if (!shouldExit) {
			shouldExit = super.onKeyDown(keyCode, event);
		}
		return shouldExit;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the return from LoginActivity, so the avatar in the
		// comment box picks up a logo set after logging in.
		if(UserSession.userInfo != null 
			&& UserSession.userInfo.get("clogo") != null 
			&& !UserSession.userInfo.get("clogo").equals("")){
			ImageLoader.displayImage(UserSession.userInfo.get("clogo"), headImage,
					ImageView.ScaleType.CENTER_CROP);
		}
	}

	/**
	 * 评论列表Adapter
	 */
	class CommentAdapter extends BaseAdapter {
		/**
		 * Holds the list reference it was given, so changes the caller makes to that list show up
		 * on the next getView.
		 */
		private ArrayList<DataMap<String, Object>> comments;
		private LayoutInflater inflater = null;

		public CommentAdapter(Context context,
				ArrayList<DataMap<String, Object>> commentList) {
			comments = commentList;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int pos, View view, ViewGroup vg) {
			CommentViewHolder holder;
			// Inflates and caches the row views only for new rows. Recycled rows reuse the holder
			// stored in their tag.
			if (view == null) {
				holder = new CommentViewHolder();
				view = inflater.inflate(
						R.layout.video_detail_comment_listview_item, null);
				holder.headImage = (RoundImageView) view.findViewById(R.id.head_image);
				holder.nameText = (TextView) view.findViewById(R.id.the_name);
				holder.timeText = (TextView) view.findViewById(R.id.the_time);
				holder.contentText = (TextView) view.findViewById(R.id.the_content);
				view.setTag(holder);
			} else {
				holder = (CommentViewHolder) view.getTag();
			}
			if (comments == null || comments.size() == 0)
				return view;
			String phone = "";
			String nick = "";
			if (comments.get(pos).get("phone") == null
					|| comments.get(pos).get("phone").equals("")) {
			} else {
				phone = comments.get(pos).get("phone").toString();
			}
			if (comments.get(pos).get("nick") == null
					|| comments.get(pos).get("nick").equals("")) {
			} else {
				nick = comments.get(pos).get("nick").toString();
			}
			// A nick shows as the user label, a tab and the nick in single quotes. Without a nick,
			// the phone is formatted through ViewAnimUtil.formatPhone.
			if (!nick.equals("")) {
				holder.nameText.setText(getResources().getString(R.string.user) + "\t'"
						+ nick + "'");

			} else {
				holder.nameText.setText(getResources().getString(R.string.user)
						+ ViewAnimUtil.formatPhone(phone));
			}
			if (comments.get(pos).get("clogo") == null
					|| comments.get(pos).get("clogo").equals("")) {
				// Comments without a logo get the default avatar drawable. This also clears an
				// image left on a recycled row.
				holder.headImage.setImageResource(R.drawable.grzx_tx);
			} else {
				ImageLoader.displayImage(comments.get(pos).get("clogo").toString(),
						holder.headImage, ImageView.ScaleType.CENTER_CROP);
			}
			if (comments.get(pos).get("comtent") == null
					|| comments.get(pos).get("comtent").equals("")) {
				holder.contentText.setText("");
			} else {
				String cont = comments.get(pos).get("comtent").toString();
				holder.contentText.setText(cont);
			}
			String mTime = "";
			// A missing, empty or "0" addtime becomes "", and that is what DateUtil.formatTime
			// receives.
			if (comments.get(pos).get("addtime") == null
					|| comments.get(pos).get("addtime").equals("")
					|| comments.get(pos).get("addtime").equals("0")) {
			} else {
				mTime = comments.get(pos).get("addtime").toString();
			}
			holder.timeText.setText(String.format(
					getResources().getString(R.string.send_time),
					DateUtil.formatTime(mTime)));
			return view;
		}

		class CommentViewHolder {
			public RoundImageView headImage;
			public TextView nameText;
			public TextView timeText;
			public TextView contentText;
		}

		@Override
		public int getCount() {
			return (comments != null ? comments.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * 选集Adapter
	 */
	class AnthologyAdapter extends BaseAdapter {
		/**
		 * Captures the outer activity; selectedIndex is read from it for every row.
		 */
		final VideoDetailActivity detailActivity = VideoDetailActivity.this;
		String[] episodes;
		private LayoutInflater inflater = null;

		public AnthologyAdapter(Context context, String[] episodeList) {
			episodes = episodeList;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return (episodes != null ? episodes.length : 0);
		}

		@Override
		public Object getItem(int position) {
			return episodes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AnthologyViewHolder holder;
			if (convertView == null) {
				holder = new AnthologyViewHolder();
				convertView = inflater.inflate(
						R.layout.video_detail_anthology_item_lay, null);
				holder.numText = (TextView) convertView
						.findViewById(R.id.anthology_num);// 选集序号
				holder.playImage = (ImageView) convertView
						.findViewById(R.id.play_image); // 正在播放标志
				convertView.setTag(holder);
			} else {
				holder = (AnthologyViewHolder) convertView.getTag();
			}

			// The icon is hidden first, so a recycled row never keeps an old playing icon, even
			// when the list is empty.
			holder.playImage.setVisibility(View.GONE);
			if (episodes == null || episodes.length == 0)
				return convertView;
			// The selected position shows the icon with no text. Other rows show a 1-based number,
			// so position 0 reads "1".
			if (position == selectedIndex) {
				holder.numText.setText("");
				holder.playImage.setVisibility(View.VISIBLE);
			} else {
				holder.numText.setText(String.valueOf(position + 1));
				holder.playImage.setVisibility(View.GONE);
			}
			// A new listener is attached on each bind with the current position, so recycled rows
			// never keep a stale index.
			holder.numText.setOnClickListener(new EpisodeClickListener(this, position));
			return convertView;
		}

		class AnthologyViewHolder {
			public TextView numText;
			public ImageView playImage;
		}
	}

	/**
	 * 推荐节目列表Adapter
	 */
	class RecommendAdapter extends BaseAdapter {
		final VideoDetailActivity detailActivity = VideoDetailActivity.this;
		ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;

		public RecommendAdapter(Context context,
				ArrayList<DataMap<String, Object>> recommendList) {
			items = recommendList;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int pos, View view, ViewGroup vg) {
			RecommendViewHolder holder;
			if (view == null) {
				holder = new RecommendViewHolder();
				view = inflater.inflate(
						R.layout.video_detail_recommend_listview_item, null);
				holder.itemLayout = (RelativeLayout) view
						.findViewById(R.id.listview_item);
				holder.picImage = (ImageView) view.findViewById(R.id.pic);
				holder.nameText = (TextView) view.findViewById(R.id.the_name);
				holder.contentText = (TextView) view.findViewById(R.id.the_content);
				view.setTag(holder);
			} else {
				holder = (RecommendViewHolder) view.getTag();
			}
			if (items == null || items.size() == 0)
				return view;
			String title = "";
			String desc = "";
			String src = "";
			// Missing fields stay as "", and the matching text views are set to "" so recycled
			// rows don't show old values.
			if (items.get(pos).get("src") == null
					|| items.get(pos).get("src").equals("")) {
			} else {
				src = items.get(pos).get("src").toString();
			}
			ImageLoader.displayImage(src, holder.picImage, ImageView.ScaleType.CENTER_CROP);
			if (items.get(pos).get("title") == null
					|| items.get(pos).get("title").equals("")) {
				holder.nameText.setText("");
			} else {
				title = items.get(pos).get("title").toString();
				holder.nameText.setText(title);
			}
			if (items.get(pos).get("des") == null
					|| items.get(pos).get("des").equals("")) {
				holder.contentText.setText("");
			} else {
				desc = items.get(pos).get("des").toString();
				holder.contentText.setText(desc);
			}
			// The click listener receives this adapter, the row position and the title that was
			// read for the row.
			holder.itemLayout.setOnClickListener(new RecommendClickListener(this, pos, title));
			return view;
		}

		class RecommendViewHolder {
			public RelativeLayout itemLayout;
			public ImageView picImage;
			public TextView nameText;
			public TextView contentText;
		}

		@Override
		public int getCount() {
			return (items != null ? items.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
