/*
 * Plays a live or recorded stream in a portrait screen through a Pili texture video view, and
 * overlays it with chat, three danmaku channels, two gift-animation slots, hearts and popups.
 * onCreate reads the intent extras, configures AVOptions, starts playback, reports a start event,
 * wires the views and requests live info; onDestroy reports an end event, stops playback and
 * leaves the chat room. Chat messages arrive on uiHandler, pass through processMessage, then reach
 * the chat adapter. processMessage turns gifts into GiftModel animations and text into danmaku.
 * The shopping and gift popups are created or dismissed together by toggleGiftPopups.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuAction;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuChannel;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuMessage;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftModel;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.DetailsPopupWindow;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.GiftPopupWindow;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.MediaController;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.ShoppingPopupWindow;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation.HeartLayout;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.fragment.BottomPanelFragment;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.widget.ChatListView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store253.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLNetworkManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import app.shop.misc.ViewAnimUtil;
import app.cart.popup.SimpleDialog;
import app.task.AddressResponse;
import app.task.ApiResponse;
import session.UserSession;
import image.ImageLoader;
import api.ApiUrls;
import api.CommonParams;
import chat.ChatRoomHelper;
import adapter.ChatAdapter;
import share.ShareHelper;
import model.DataMap;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements Handler.Callback so that uiHandler, built with this activity as its callback, hands
 * chat messages to handleMessage.
 */
public class PLVideoTextureActivity extends FragmentActivity implements Handler.Callback{
	
	private LinearLayout headTitleLayout;
	private RoundImageView headImage;
	private ImageView returnButton,shareButton,closeUpButton,inputButton,shoppingButton,giftButton;
    PLVideoTextureView videoView;
    private ChatAdapter chatAdapter;
    View loadingView;
    private MediaController mediaController;
    String liveUrl = null;
    Toast toast = null;
    boolean paused = true;
    String roomId = "",extraTag;
    String topicId ="" ,userName = "",userLogo = "";
    String liveType = "1";
    /**
     * These hosts go to the player's DNS cache service in onCreate, and that service is stopped
     * again in onDestroy.
     */
    private static final String[] dnsHosts = new String[]{
        "pili-live-rtmp.example",
        "pili-live-hdl.example",
        "pili-live-hls.example"
    };
    private ChatListView chatListView;
    HeartLayout heartLayout;
    private TextView nameText,detailsText;
    TextView numText;
    BottomPanelFragment bottomPanel;
    /**
     * Tracks the close-up toggle of button 3; when true, most of the overlay is hidden.
     */
    private boolean closedUp = false;
    LinearLayout spectatorLayout;
	private DanmakuChannel danmakuChannelA;
	private DanmakuChannel danmakuChannelB;
	private DanmakuChannel danmakuChannelC;
	private DanmakuAction danmakuAction;
	GiftFrameLayout giftLayout1;
    GiftFrameLayout giftLayout2;
    private ViewGroup videoTextureLayout;
    /**
     * Set true in onStop and false in onStart.
     */
    boolean stopped =false;
	Random random = new Random();
	Handler uiHandler = new Handler(this);
	/**
	 * Holds gifts that arrive while both gift slots are showing; enqueueGift only appends to it.
	 */
	List<GiftModel> giftQueue = new ArrayList<GiftModel>();
    private DetailsPopupWindow detailsPopup;
    private ShoppingPopupWindow shoppingPopup;
    GiftPopupWindow giftPopup;
    private int screenHeight;
    /**
     * Passed as the offset argument to every GiftPopupWindow; the shown code never changes it from
     * 0.
     */
    int initialOffset = 0;
    
    @SuppressLint("HandlerLeak")
    Handler giftHandler = new GiftMessageHandler(this);
    
    /**
     * The player listeners are separate classes that hold this activity; onCreate registers them
     * on videoView before the path is set.
     */
    private PLMediaPlayer.OnErrorListener errorListener = new OnErrorListener(this);
	private PLMediaPlayer.OnCompletionListener completionListener = new OnCompletionListener(this);
	private PLMediaPlayer.OnPreparedListener preparedListener = new OnPreparedListener(this);
    
    /**
     * Binds the model to the slot, starts the animation for the model's type and attaches a
     * listener tied to this particular slot, so the end of the animation can be handled per slot.
     */
    void showGiftInLayout(final GiftFrameLayout layout, GiftModel model) {
    	layout.setModel(model);
    	layout.startGiftAnimation(model.getType()).addListener(new GiftAnimatorListener(this, layout));
	}
    
    /**
     * Fills slot 1 first, then slot 2, and queues the gift otherwise; for example, with both slots
     * busy, a third gift waits in giftQueue instead of being dropped.
     */
    void enqueueGift(GiftModel model) {
    	if(!giftLayout1.isShowing()) {
    		giftLayout1.setVisibility(View.VISIBLE);
    		showGiftInLayout(giftLayout1, model);
    	} else if(!giftLayout2.isShowing()) {
    		giftLayout2.setVisibility(View.VISIBLE);
    		showGiftInLayout(giftLayout2, model);
    	} else {
    		giftQueue.add(model);
    	}
    }
    
    /**
     * A single listener class serves every button, and the action comes from the id given at
     * construction. initViews assigns 0 return, 1 shopping, 2 share, 3 close-up, 4 gift, 6 video
     * area and 7 details.
     */
    class ButtonClickListener implements View.OnClickListener
    {
    	/**
    	 * The default of 100 matches no case, but the constructor always overwrites it.
    	 */
    	private int buttonId = 100;
    	
    	public ButtonClickListener(int buttonId)
    	{
    		this.buttonId = buttonId;
    	}
		@Override
		public void onClick(View v)
		{
			switch (buttonId)
			{
			case 0:
				ViewAnimUtil.scaleView(returnButton,0.95f);
				finish();
				break;
			case 1:
				ViewAnimUtil.scaleView(shoppingButton,0.95f);
				// When the popup is null, tapping only creates it through toggleGiftPopups, which
				// also flips the gift popup, so the popup appears on the next tap.
				if (shoppingPopup != null) {
					shoppingPopup.setAnimationStyle(R.style.anim_popup_dir);
					shoppingPopup.showAtLocation((View) findViewById(R.id.video_texture_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ViewAnimUtil.dip2px(PLVideoTextureActivity.this, 15.0f));
				} else {
					toggleGiftPopups();
				}
				break;
			case 2:
				ViewAnimUtil.scaleView(shareButton,0.95f);
				// The share title prefixes the broadcaster name, and the link is the share base
				// URL with the room id appended.
				String title = userName+getResources().getString(R.string.being_broadcast_live2);
				String url = ApiUrls.shareUrl+roomId;
				ShareHelper.share(PLVideoTextureActivity.this, title, userLogo, url);
				break;
			case 3:
				ViewAnimUtil.scaleView(closeUpButton,0.95f);
				// Hiding uses GONE only for the header and INVISIBLE for the rest, so the bottom
				// buttons keep their space; the close-up button itself stays visible so it can be
				// tapped to restore the overlay.
				if(!closedUp)
				{
					closeUpButton.setImageResource(R.drawable.open_up);
					closedUp = true;
					headTitleLayout.setVisibility(View.GONE);
					shareButton.setVisibility(View.INVISIBLE);
					shoppingButton.setVisibility(View.INVISIBLE);
					giftButton.setVisibility(View.INVISIBLE);
					inputButton.setVisibility(View.INVISIBLE);
					chatListView.setVisibility(View.INVISIBLE);
					heartLayout.setVisibility(View.INVISIBLE);
				}
				else
				{
					closeUpButton.setImageResource(R.drawable.close_up);
					closedUp = false;
					headTitleLayout.setVisibility(View.VISIBLE);
					shareButton.setVisibility(View.VISIBLE);
					shoppingButton.setVisibility(View.VISIBLE);
					giftButton.setVisibility(View.VISIBLE);
					inputButton.setVisibility(View.VISIBLE);
					chatListView.setVisibility(View.VISIBLE);
					heartLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				ViewAnimUtil.scaleView(giftButton,0.95f);
				// Same create-then-show-on-next-tap behaviour as the shopping button when the gift
				// popup is null.
				if (giftPopup != null) {
					giftPopup.setAnimationStyle(R.style.anim_popup_dir);
					giftPopup.showAtLocation((View) findViewById(R.id.video_texture_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					toggleGiftPopups();
				}
				break;
			case 6:
				// Tapping anywhere on the video area collapses the bottom panel.
				bottomPanel.collapsePanel();
				break;
			case 7:
				ViewAnimUtil.scaleView(detailsText,0.9f);
				if (detailsPopup != null) {
					detailsPopup = null;
				}
				// A new details popup is built on each tap at two thirds of the screen height; for
				// example, a 1920 px screen gives 1280 px.
				detailsPopup = new DetailsPopupWindow(PLVideoTextureActivity.this,topicId, screenHeight*2/3);
				detailsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						
					}
				});
				detailsPopup.setAnimationStyle(R.style.anim_popup_dir2);
				detailsPopup.showAtLocation((View) findViewById(R.id.head_title_layout), Gravity.CENTER, ViewAnimUtil.dip2px(PLVideoTextureActivity.this, 0.0f), ViewAnimUtil.dip2px(PLVideoTextureActivity.this, 0.0f));
				break;
			default:
				break;
			}
		}
    	
    }
    
    /**
     * Reuses one Toast so that quick messages replace its text instead of stacking. It posts to
     * the UI thread so it can be called from player callbacks; onPause drops the instance, so the
     * next call creates a fresh one.
     */
    void showToast(final String message)
    {
    	this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (toast == null) {
		            toast = Toast.makeText(PLVideoTextureActivity.this, message, Toast.LENGTH_SHORT);
		        } else {
		            toast.setText(message);
		        }
		        toast.show();
			}
		});
    }
    
    /**
     * Passes the command to ChatRoomHelper.enterRoom with 2 as the second argument, and ignores
     * both success and error.
     */
    final void sendRoomCommand(String cmd) {
    	ChatRoomHelper.enterRoom(cmd, 2, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {}
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {}
		});
	}
    
    /**
     * Must run after setContentView and after the bottom_bar fragment has its view, because five
     * buttons are looked up inside that fragment's view.
     */
    private void initViews()
    {
    	headTitleLayout = (LinearLayout)findViewById(R.id.head_title_layout);
    	headImage = (RoundImageView)findViewById(R.id.my_head_image);
    	nameText = (TextView)findViewById(R.id.name);
    	numText = (TextView)findViewById(R.id.num);
    	detailsText = (TextView)findViewById(R.id.the_details);
    	spectatorLayout = (LinearLayout)findViewById(R.id.spectator_layout);
    	returnButton = (ImageView)findViewById(R.id.the_return);
    	
    	
    	// Names longer than 8 characters are cut to the first 7 plus "..."; for example,
    	// "ABCDEFGHIJ" becomes "ABCDEFG...", and an 8-character name is shown whole.
    	if(userName!=null && !userName.equals("") && userName.length() > 8)
		{
			nameText.setText(userName.substring(0, 7)+"...");
		}
		else
		{
			nameText.setText(userName);
		}
    	ImageLoader.displayImage(userLogo, headImage, ImageView.ScaleType.CENTER_CROP);
    	videoTextureLayout = (ViewGroup)findViewById(R.id.video_texture_layout);
        chatListView = (ChatListView)findViewById(R.id.chat_listview);
        heartLayout = (HeartLayout)findViewById(R.id.heart_layout);
        bottomPanel = (BottomPanelFragment)getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        inputButton = (ImageView)bottomPanel.getView().findViewById(R.id.btn_input);
        closeUpButton = (ImageView)bottomPanel.getView().findViewById(R.id.the_close_up);
        shareButton = (ImageView)bottomPanel.getView().findViewById(R.id.the_share);
        shoppingButton = (ImageView)bottomPanel.getView().findViewById(R.id.the_shopping);
        giftButton = (ImageView)bottomPanel.getView().findViewById(R.id.btn_gift);
        chatAdapter = new ChatAdapter(); 
        chatListView.setAdapter(chatAdapter);

        danmakuChannelA = (DanmakuChannel)findViewById(R.id.danA);
        danmakuChannelB = (DanmakuChannel)findViewById(R.id.danB);
        danmakuChannelC = (DanmakuChannel)findViewById(R.id.danC);
        // One DanmakuAction is shared by the three channels: each channel gets the action, and the
        // action registers each channel, so messages can be spread across them.
        danmakuAction = new DanmakuAction();
        danmakuChannelA.setDanAction(danmakuAction);
        danmakuChannelB.setDanAction(danmakuAction);
        danmakuChannelC.setDanAction(danmakuAction);
        danmakuAction.addChannel(danmakuChannelA);
        danmakuAction.addChannel(danmakuChannelB);
        danmakuAction.addChannel(danmakuChannelC);
        
        giftLayout1 = (GiftFrameLayout) findViewById(R.id.gift_layout1);
        giftLayout2 = (GiftFrameLayout) findViewById(R.id.gift_layout2);
        
        // Both gift slots start hidden; enqueueGift makes a slot visible when it gives it a gift.
        giftLayout1.setVisibility(View.GONE);
        giftLayout2.setVisibility(View.GONE);

        
        returnButton.setOnClickListener(new ButtonClickListener(0));
        shoppingButton.setOnClickListener(new ButtonClickListener(1));
        shareButton.setOnClickListener(new ButtonClickListener(2));
        closeUpButton.setOnClickListener(new ButtonClickListener(3));
        giftButton.setOnClickListener(new ButtonClickListener(4));
        videoTextureLayout.setOnClickListener(new ButtonClickListener(6));
        detailsText.setOnClickListener(new ButtonClickListener(7));
        
    }
    
    /**
     * Message id that mainHandler receives for a delayed reconnect attempt.
     */
    private static final int retryWhat = 1;
    /**
     * Bound explicitly to the main looper, so retries run on the UI thread whichever thread calls
     * reconnect.
     */
    protected Handler mainHandler = new ReconnectHandler(this, Looper.getMainLooper());

	/**
	 * Shows the loading view and schedules one retry after 500 ms. Removing all pending messages
	 * first means repeated errors collapse into a single retry instead of piling up.
	 */
	final void reconnect()
	{
		showToast("正在重连...");
		loadingView.setVisibility(View.VISIBLE);
	    mainHandler.removeCallbacksAndMessages(null);
	    mainHandler.sendMessageDelayed(mainHandler.obtainMessage(retryWhat), 500);
	}

	/**
	 * The token and reset flag go in before the common parameters, so a common parameter with the
	 * same key would replace them. The interface name goes in last and always wins. The response
	 * is handled by LiveInfoCallback.
	 */
	private void fetchLiveInfo()
	{
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("token",UserSession.userInfo.get("token"));
		params.put("reset", "1");
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.liveInfo);
		String jsonString = JsonUtils.toJson(params);
		ApiResponse task = new ApiResponse("",this,null,jsonString);
		task.execute(new LiveInfoCallback(this,task));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Keeps the display on for as long as this window is shown, so playback is not cut off by
		// screen timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.qiniu_pl_video_texture);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		   
		// Stored for popup sizing: half of it for the shopping popup and two thirds for the
		// details popup.
		screenHeight = dm.heightPixels;
		
		try {
            // A failure to resolve the DNS hosts is only logged; playback setup continues.
            PLNetworkManager.getInstance().startDnsCacheService(this, dnsHosts);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
		
		// Each extra replaces its default only when it is present and non-empty. liveUrl stays
		// null without one, while the other fields keep "" or "1".
		if(this.getIntent().getStringExtra("liveurl")!=null
				&& !this.getIntent().getStringExtra("liveurl").equals(""))
		{
			liveUrl = this.getIntent().getStringExtra("liveurl");
		}
		if(this.getIntent().getStringExtra("cid")!=null
				&& !this.getIntent().getStringExtra("cid").equals(""))
		{
			roomId = this.getIntent().getStringExtra("cid");
		}
		if(this.getIntent().getStringExtra("tid")!=null
				&& !this.getIntent().getStringExtra("tid").equals(""))
		{
			topicId = this.getIntent().getStringExtra("tid");
		}
		if(this.getIntent().getStringExtra("user")!=null
				&& !this.getIntent().getStringExtra("user").equals(""))
		{
			userName = this.getIntent().getStringExtra("user");
		}
		if(this.getIntent().getStringExtra("logo")!=null
				&& !this.getIntent().getStringExtra("logo").equals(""))
		{
			userLogo = this.getIntent().getStringExtra("logo");
		}
		if(this.getIntent().getStringExtra("type")!=null
				&& !this.getIntent().getStringExtra("type").equals(""))
		{
			liveType = this.getIntent().getStringExtra("type");  //type==1 直播    type==2 回放
		}
		
		videoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
        // The view toggles loadingView while buffering; it is also shown up front so it covers the
        // gap before the first frame.
        videoView.setBufferingIndicator(loadingView);
        loadingView.setVisibility(View.VISIBLE);
		videoView.setDisplayAspectRatio(2);

		AVOptions options = new AVOptions();
		// the unit of timeout is ms
		options.setInteger("timeout", 10 * 1000);
		options.setInteger("get-av-frame-timeout", 10 * 1000);
		// Some optimization with buffering mechanism when be set to 1
		options.setInteger("live-streaming", 1);
		options.setInteger("delay-optimization", 1);

		// 0 -> hardware codec disabled
		options.setInteger("mediacodec", 0);
		options.setInteger("start-on-prepared",1);
		videoView.setAVOptions(options);

		// Only playback type "2" gets a MediaController; any other type plays without one.
		if(liveType.equals("2"))
		{
			mediaController = new MediaController(this, false, true);
			videoView.setMediaController(mediaController);
		}
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnPreparedListener(preparedListener);
		// Playback starts before initViews runs, so the player and its listeners must not depend
		// on the overlay views existing yet.
		videoView.setVideoPath(liveUrl);
		videoView.start();
		// Type "1" is reported here, and the matching "2" is reported in onDestroy.
		reportLiveEvent("1");

		//init views
		initViews();
		//request live info
		fetchLiveInfo();


	}
	
	/**
	 * Requests room information by topic id, and RoomInfoCallback receives the result.
	 */
	public void loadRoomInfo()
	{
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("tid",topicId);
		params.putAll(CommonParams.getParams());
		params.put("interface",ApiUrls.roomInfo);
		String jsonString = JsonUtils.toJson(params);
		ApiResponse apiTask = new ApiResponse("",this,null,jsonString);
		apiTask.execute(new RoomInfoCallback(this,apiTask));
	}
	
	/**
	 * Requests the current user's profile with the session token; onStart calls this on every
	 * start, and UserInfoCallback handles the result.
	 */
	public void loadUserProfile()
	{
		HashMap<String,Object> uparams = new HashMap<String,Object>();
		uparams.put("token", UserSession.userInfo.get("token"));
		uparams.putAll(CommonParams.getParams());
		uparams.put("interface", ApiUrls.userProfile);
		String ujsonString = JsonUtils.toJson(uparams);
		ApiResponse uapiTask = new ApiResponse("",this,null,ujsonString);
		uapiTask.execute(new UserInfoCallback(this,uapiTask));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		reportLiveEvent("2");
		// Playback and the DNS cache service are stopped before leaving the chat room;
		// RoomExitCallback then detaches uiHandler and disconnects whether the exit succeeds or
		// fails.
		videoView.stopPlayback();
		PLNetworkManager.getInstance().stopDnsCacheService(this);
		ChatRoomHelper.exitRoom(new RoomExitCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the toast means showToast builds a new one after the activity returns.
		toast = null;
		videoView.pause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before restarting the video, mirroring onPause, which pauses the video and then
		// sets the flag.
		paused =false;
		videoView.start();
	}
	
	@Override
	protected void onStart() {
		stopped = false;
		// what=1 is sent to both the gift and heart handlers on start, and onStop sends what=2 to
		// the same pair.
		giftHandler.sendEmptyMessage(1);
		heartHandler.sendEmptyMessage(1);
		loadUserProfile();
		// This flips both popups on each start. The first start creates them, while a restart
		// after onStop dismisses and nulls existing ones, so the next button tap recreates instead
		// of showing.
		toggleGiftPopups();
		super.onStart();
	}

	@Override
	protected void onStop() {
		stopped = true;
		giftHandler.sendEmptyMessage(2);
		heartHandler.sendEmptyMessage(2);
		super.onStop();
	}
	
	@SuppressLint("HandlerLeak")
	Handler heartHandler = new HeartHandler(this);
	
	/**
	 * Returns the same message object, with a gift's content possibly rewritten. A GiftModel is
	 * queued only when the sender name, content, avatar URL and gift image are all non-empty. Text
	 * messages become danmaku.
	 */
	public MessageContent processMessage(MessageContent content)
    {
		if(content.getClass().equals(GiftMessage.class))
		{
			GiftMessage giftMessage = null;	
			String gifUrl = "";
			giftMessage = (GiftMessage)content;
			String jsonCONTENT = giftMessage.getContent();
			// A gift with JSON content takes its name and image from the JSON; otherwise the
			// gift's type is looked up in the locally cached gift list.
			if(jsonCONTENT != null && !jsonCONTENT.equals(""))
			{
				if(jsonCONTENT != null && !jsonCONTENT.equals(""))
				{
					HashMap<String,String> gifJson = JsonUtils.fromJsonType(jsonCONTENT,new GiftJsonCallback(this));
					if(gifJson != null && !gifJson.equals(""))
					{
						if(gifJson.get("gift_name") != null && !gifJson.get("gift_name").equals(""))
						{
							// The displayed content becomes a fixed "sent a" prefix plus the gift
							// name, which is the text the chat adapter later shows.
							giftMessage.setContent("送了一个" + gifJson.get("gift_name").toString());
						}
						if(gifJson.get("gift_img") != null && !gifJson.get("gift_img").equals(""))
						{
							gifUrl = gifJson.get("gift_img").toString();
						}
					}
				}
			}
			else//查找本地对比
			{
				// The gift type is matched against each cached entry's "id", and the first match
				// ends the search; with no match, the content and image stay empty.
				String jsonButton = giftMessage.getType();
				if(jsonButton != null && !jsonButton.equals(""))
				{
					List<DataMap> giftList = UserSession.giftList;
					if(giftList != null && giftList.size() != 0)
					{
						for (int i = 0; i < giftList.size(); i++)
				        {
							DataMap gifList = giftList.get(i);
							if(gifList != null && gifList.size() != 0)
							{
								if(gifList.get("id") != null && gifList.get("id").equals(jsonButton))
								{
					        		if(gifList.get("gift_name") != null && !gifList.get("gift_name").equals(""))
					        		{
					        			giftMessage.setContent("送了一个" + gifList.get("gift_name").toString());
					        		}
					        		if(gifList.get("gift_img") != null && !gifList.get("gift_img").equals(""))
					        		{
					        			gifUrl = gifList.get("gift_img").toString();
					        		}
									break;
								}				
							}						
				        }				
					}
				}
			}
				
			String giftName = giftMessage.getUserInfo().getName();					
			String giftContent = giftMessage.getContent();
			// A missing avatar becomes "", which the next check uses to skip the animation.
			String imageUri = giftMessage.getUserInfo().getPortraitUri()!=null && !giftMessage.getUserInfo().getPortraitUri().equals("") ? giftMessage.getUserInfo().getPortraitUri().toString():"";
			if(giftContent != null && giftName != null && !imageUri.equals("") && !gifUrl.equals(""))
			{
				GiftModel gift = new GiftModel();
				gift.setType(1);
				gift.setName(giftName);
				gift.setContent(giftContent);
				gift.setPortraitUrl(imageUri);
				gift.setGiftImage(gifUrl);
				enqueueGift(gift);
			}
		}
		else if(content.getClass().equals(TextMessage.class))
		{
			TextMessage text = (TextMessage)content;
			String textContent = text.getContent();
			String textName = text.getUserInfo().getName();
			String imageUri = text.getUserInfo().getPortraitUri()!=null && !text.getUserInfo().getPortraitUri().equals("") ? text.getUserInfo().getPortraitUri().toString() : "";
        
			// danmakuAction is null until initViews runs, so text arriving earlier is only added
			// to chat.
			if(textContent != null && textName != null && imageUri != null && danmakuAction != null){
				danmakuAction.addMessage(new DanmakuMessage(textName, textContent, imageUri));
			}
		}
        return content;
        
    }

	public UserInfo createUserInfo(String strid,String name,String url) {
		// The string is wrapped with Uri.parse; a null url is not checked here.
		return new UserInfo(strid, name, Uri.parse(url));
	}
	
	// 展示 观众
	public void showSpectators(Context context,ArrayList<String> SpectatorList,LinearLayout SpectatorLayout){
		// The row is rebuilt from scratch each call, and an empty list leaves it empty. Entries
		// that are null or empty still add an item, just without a loaded image.
		SpectatorLayout.removeAllViews();
		LayoutInflater mInflater=LayoutInflater.from(context);
       
		for (int i = 0; i < SpectatorList.size(); i++){
			View spView = mInflater.inflate(R.layout.qiniu_spectator_logo_horizontal_scrollview_layout_item, SpectatorLayout, false);
			RoundImageView headImage = (RoundImageView)spView.findViewById(R.id.head_image);
			if(SpectatorList != null && !SpectatorList.equals(""))
			{
				if(SpectatorList.get(i) != null && !SpectatorList.get(i).equals(""))
				{
					ImageLoader.displayImage(SpectatorList.get(i), headImage, ImageView.ScaleType.CENTER_CROP);
				}
			}
			SpectatorLayout.addView(spView);
		}
	
	}
	
	// 直播事件
	public void reportLiveEvent(String type){
		// Sends the event type with the topic id, token and session location; onCreate sends "1"
		// and onDestroy sends "2", and ReportCallback handles the reply.
		HashMap<String,Object> paramsLiveEvent = new HashMap<String,Object>();
		paramsLiveEvent.put("token", UserSession.userInfo.get("token"));
		paramsLiveEvent.put("type",type);
		paramsLiveEvent.put("tid", topicId);
		paramsLiveEvent.put("lng", UserSession.longitude);
		paramsLiveEvent.put("lat", UserSession.latitude);
		paramsLiveEvent.putAll(CommonParams.getParams());
		paramsLiveEvent.put("interface", ApiUrls.liveEvent);
		
		String jsonString = JsonUtils.toJson(paramsLiveEvent);
		AddressResponse psAddressResponse = new AddressResponse("", PLVideoTextureActivity.this, null, jsonString);
		psAddressResponse.execute(new ReportCallback(this));
	}

	// 送礼物
	public void sendGift(String gid,final String name,final String beans){
		// Posts the gift for the current room; SendGiftCallback receives beans, gid and name so it
		// can act on the result.
		HashMap<String,Object> paramsLiveEvent = new HashMap<String,Object>();
		paramsLiveEvent.put("token", UserSession.userInfo.get("token"));
		paramsLiveEvent.put("cid", roomId);
		paramsLiveEvent.put("gid", gid);
		paramsLiveEvent.put("beans", beans);
		paramsLiveEvent.putAll(CommonParams.getParams());
		paramsLiveEvent.put("interface", ApiUrls.sendGift);
		
		String jsonString = JsonUtils.toJson(paramsLiveEvent);
		AddressResponse psAddressResponse = new AddressResponse("", PLVideoTextureActivity.this, null, jsonString);
		psAddressResponse.execute(new SendGiftCallback(this,psAddressResponse,beans,gid,name));
	}
	
	/**
	 * Only the negative button sends the gift; the positive button just closes the dialog.
	 */
	public void showGiftConfirm(final String gid,final String name,final String beans){
		SimpleDialog.SimpleBuilder confirm = new SimpleDialog.SimpleBuilder(PLVideoTextureActivity.this);
		confirm.setMessage(getResources().getString(R.string.confirmation_of_gifts));
		confirm.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();				
					}
				}		
		);
		confirm.setNegativeButton(getResources().getString(R.string.compliment_away), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						sendGift(gid,name,beans);	
						dialog.dismiss();
					}
				}		
		);
		confirm.create().show();
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		// what 0 and 1 are handled the same way, processed and then appended to chat. Any other
		// what still refreshes the adapter.
		switch (msg.what)
		{
		case 0:
			MessageContent content  = (MessageContent)msg.obj;
			content = processMessage(content);
			chatAdapter.addMessage(content);
			break;
		case 1:
			MessageContent content1  = (MessageContent)msg.obj;
			content1 = processMessage(content1);
			chatAdapter.addMessage(content1);
			break;
		default:
			break;
		}
		chatAdapter.notifyDataSetChanged();
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}
	
	/**
	 * Each popup is flipped on its own: an existing one is dismissed and set to null, and a
	 * missing one is created without being shown.
	 */
	private void toggleGiftPopups()
	{
		if (shoppingPopup != null) {
			shoppingPopup.dismiss();
			shoppingPopup = null;
		} else {
			shoppingPopup = new ShoppingPopupWindow(PLVideoTextureActivity.this, screenHeight*1/2,roomId);
			shoppingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		
		if (giftPopup != null) {
			giftPopup.dismiss();
			giftPopup = null;
			
		} else {
			giftPopup = new GiftPopupWindow(PLVideoTextureActivity.this, initialOffset,roomId);
			giftPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			// Gift choices from the popup are passed to GiftSelectListener, which holds this
			// activity.
			giftPopup.setOnGiftSelectListener(new GiftSelectListener(this));
		}
	}
	
}
