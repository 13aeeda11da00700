/*
 * Points home screen that shows the user's avatar and balance, a sign-in button, and a
 * pull-to-refresh list of goods bought with points. onStart sends users without a token to
 * LoginActivity and finishes. Otherwise it requests the balance. On every start it calls
 * resetList, which clears the paging state and loads the goods list from offset 0. The balance,
 * sign-in and list requests each hand their result to a callback built with this activity and the
 * request. The paging state is kept in the package-private fields loading, hasMore, dataList and
 * gridAdapter.
 */
package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.goods.GoodsGridAdapter;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import app.task.PublicListTask;
import session.UserSession;
import image.ImageLoader;
import api.ApiUrls;
import api.CommonParams;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

public class IntegralHomeActivity extends BaseActivity implements View.OnClickListener{

	Context context;
	View rootView;
	private RelativeLayout backButton;
	private TextView titleView;
	private TextView rightTextBtn;
	TextView balanceText;
	TextView signGetJf;
	private RoundImageView headImage;
	private LinearLayout jfGoodsList;
	private View listRootView;
	private View titleLayout;
	private View loadingView;
	NewPullToRefreshView refreshView;
	ListView listView;
	RelativeLayout emptyLayout;
	private TextView noDataTitle;
	LinearLayout footerLoading;
	TextView networkErrorView;
	
	GoodsGridAdapter gridAdapter;
	
	/**
	 * resetList puts both flags back to these start values before the first page is requested
	 * again.
	 */
	boolean loading = false;
	boolean hasMore = true; 
	/**
	 * resetList sets this back to null together with gridAdapter.
	 */
	ArrayList<DataMap<String, Object>> dataList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_home);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		context = this;
		initViews();
	}
	
	private void initViews() {
		rootView = findViewById(R.id.integral_home_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
		headImage = (RoundImageView) findViewById(R.id.jfhome_head_image);
		balanceText = (TextView) findViewById(R.id.tv_myjf_num);
		signGetJf = (TextView) findViewById(R.id.tv_sign_get_jf);
		jfGoodsList = (LinearLayout) findViewById(R.id.lay_jfgoods_list);
		
		titleView.setText(getResources().getString(R.string.integral_home));
		rightTextBtn.setText(getResources().getString(R.string.integral_record));
		rightTextBtn.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(this);
		rightTextBtn.setOnClickListener(this);
		signGetJf.setOnClickListener(this);
		
		// The avatar is loaded only when userInfo exists and holds a non-empty token and a
		// non-empty "clogo". Otherwise headImage keeps its layout default.
		if(UserSession.userInfo!=null&&UserSession.userInfo.size()!=0&&!UserSession.userInfo.equals("")){
			if(UserSession.userInfo.get("token")!=null&&!UserSession.userInfo.get("token").equals("")&&UserSession.userInfo.get("token").length()!=0){
				if(UserSession.userInfo.get("clogo")!=null&&!UserSession.userInfo.get("clogo").equals("")&&UserSession.userInfo.get("clogo").length()!=0){
					
					ImageLoader.displayImage(UserSession.userInfo.get("clogo"), headImage, ImageView.ScaleType.CENTER_CROP);
					
				}
			}
		}
		
		initListViews();
	}
	
	private void initListViews(){
		// The list comes from a shared layout and is placed inside jfGoodsList, so that layout's
		// own title bar and empty view are hidden below.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		listRootView = inflater.inflate(R.layout.public_list_layout_refresh_view, null);
		loadingView = inflater.inflate(R.layout.loading_lay, null);
		footerLoading = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		networkErrorView = (TextView) loadingView.findViewById(R.id.noGoods);
		
		titleLayout = listRootView.findViewById(R.id.title_layout);
		refreshView = (NewPullToRefreshView) listRootView.findViewById(R.id.refresh_view);
		listView = (ListView) listRootView.findViewById(R.id.list_view);
		emptyLayout = (RelativeLayout) listRootView.findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) listRootView.findViewById(R.id.no_data_titel);
		
		titleLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		noDataTitle.setText(getResources().getString(R.string.no_jifengoods_yet));
		listView.setBackgroundResource(R.color.white);
		
		// The footer holds both the loading row and the network error text, so the views toggled
		// through footerLoading and networkErrorView appear at the end of the list.
		listView.addFooterView (loadingView);
		
		jfGoodsList.addView(listRootView);
		
		listView.setOnScrollListener(new IntegralHomeScrollListener(this));
		
		refreshView.setOnHeaderRefreshListener(new IntegralHomeRefreshListener(this));
		
	}
	
	private void resetList() {
		networkErrorView.setVisibility(View.GONE);
		// Scrolls back to the first row before the old data is dropped, so the reloaded list
		// starts at the top.
		listView.setSelection(0);
		loading = false;
		hasMore = true;
		dataList = null;
		gridAdapter = null;
		// Offset 0 requests the first page. The task is bound to rootView, and both fromUser and
		// dialog are false for this automatic reload.
		loadList(0, rootView, false,false);
	}
	
	/**
	 * Reads the token from UserSession.userInfo without a null check, so userInfo must already be
	 * set. onStart checks this before its own call.
	 */
	final void loadUserBalance(){
		HashMap<String, Object> map = new HashMap<String, Object> ();
		map.put("token", UserSession.userInfo.get("token"));
		map.putAll(CommonParams.getParams());
		// "interface" is put after the common parameters, so it names the balance endpoint even if
		// CommonParams carries the same key.
		map.put("interface", ApiUrls.userBalance);
		String params = JsonUtils.toJson(map);
		ApiResponse request = new ApiResponse("", context, null, params);
		request.execute(new IntegralHomeBalanceCallback(this,request));
	}
	
	private void loadSignIn() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", UserSession.userInfo.get("token"));
		map.putAll(CommonParams.getParams());
		map.put("interface", ApiUrls.signIn);
		String params = JsonUtils.toJson(map);
		ApiResponse request = new ApiResponse("",context, null, params);
		request.execute(new IntegralHomeSignCallback(this,request));
	}
	
	/**
	 * After a sign-in the button stays disabled and the balance reloads with the new points.
	 */
	final void markSigned() {
		signGetJf.setEnabled(false);
		loadUserBalance();
	}
	
	public void loadList(int count,View view,boolean fromUser,boolean dialog){
		HashMap<String, Object> map = new HashMap<String, Object> ();
		// num asks for pages of 10 items. count is the offset chosen by the caller, and resetList
		// passes 0.
		map.put("num", 10);
		map.put("count", count);
		map.put("gtype", 3);
		map.putAll(CommonParams.getParams());
		// The endpoint key is written last so it overrides any "interface" entry from
		// CommonParams.
		map.put("interface", ApiUrls.integralGoodsList);

		String params = JsonUtils.toJson(map);
		PublicListTask request = new PublicListTask("", context, (ViewGroup)view, params);

		// The callback gets the same count, dialog and fromUser values that built this request.
		request.execute(new IntegralHomeLoadCallback(this,request, dialog, fromUser, count));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_return_btn:
				ViewAnimUtil.scaleView(backButton, 0.85f);
				// finish runs straight after the scale animation starts, so the animation does not
				// delay leaving the screen.
				finish();
				break;
			case R.id.right_text_btn:{
				ViewAnimUtil.scaleView(rightTextBtn, 0.95f);
				Intent intent=new Intent(context, IntegralListActivity.class);
				// "balance" opens IntegralListActivity in points mode, which is also its default.
				intent.putExtra("from", "balance");
				startActivity(intent);
			}
				break;
			case R.id.tv_sign_get_jf:
				ViewAnimUtil.scaleView(signGetJf, 0.95f);
				loadSignIn();
				break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Without a token the user is sent to LoginActivity and this screen finishes. resetList
		// below still runs on every start, so the list reloads whenever the screen becomes
		// visible.
		if(UserSession.userInfo!=null&&UserSession.userInfo.get("token")!=null){
			loadUserBalance();
			
		}else{
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		}
		
		resetList();
	}
}
