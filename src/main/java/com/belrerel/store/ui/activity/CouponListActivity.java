/*
 * Shows the signed-in user's coupons under three tabs: status 1 is unused, 2 is the usage record
 * and 3 is expired. Each tab click goes through switchStatus, which restyles the tab header and
 * calls reloadCoupons. reloadCoupons clears the paging state and calls requestCoupons.
 * requestCoupons posts the token and status as JSON through a PublicListTask and hands the outcome
 * to a CouponListLoadCallback. The list, its loading footer and its no-data view are inflated in
 * code and placed into couponListLayout. onStart sends a user with no token to login; otherwise it
 * reloads the current tab each time the screen becomes visible.
 */
package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListTask;
import session.UserSession;
import api.CommonParams;
import api.ApiUrls;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

	/** 标题部分 **/
	// 返回btn
	private RelativeLayout leftReturnBtn;
	// 标题
	private TextView titleText;
	// 标题部分
	private View titleLayout;
	// 页面根布局
	View couponLayout;
	//优惠券列表正文部分
	private LinearLayout couponListLayout;
	
	//标题栏按钮：未使用,使用记录,已过期
	private RelativeLayout notUsedBtn;
	private TextView notUsedText;
	private TextView bigNotUsedLine;
	private TextView smallNotUsedLine;
	private RelativeLayout usageLogBtn;
	private TextView usageLogText;
	private TextView bigUsageLogLine;
	private TextView smallUsageLogLine;
	private RelativeLayout expiredBtn;
	private TextView expiredText;
	private TextView bigExpiredLine;
	private TextView smallExpiredLine;
	
	//载入更多
	private View refreshLayout;
	NewPullToRefreshView refreshView;
	ListView listView;
	RelativeLayout noDataLayout;
	private TextView noDataTitle;
	LinearLayout loadingLay;
	TextView noGoodsText;
	private View loadingLayout;
	
	/**
	 * The selected tab, using the same codes as the request's "status" field. It starts at 1, so
	 * the first onStart loads unused coupons.
	 */
	int currentStatus = 1;
	/**
	 * These paging fields are package-visible and are reset together in reloadCoupons, so a new
	 * tab starts with no list and with loading more allowed.
	 */
	boolean isLoading = false;
	boolean canLoadMore = true;
	ArrayList<DataMap<String, Object>> couponList = null;
	
	/**
	 * Built from a fixed status, so the adapter is set to null whenever the tab changes.
	 */
	CouponAdapter couponAdapter;

	Context context;

	/**
	 * Must run after setContentView, and after context has been assigned in onCreate, because
	 * initLoadingViews casts context to Activity.
	 */
	private void initViews() {
		couponLayout = this.findViewById(R.id.coupon_list_layout);
		titleText = (TextView) this.findViewById(R.id.title_name);
		couponListLayout = (LinearLayout) this.findViewById(R.id.lay_coupon_list);
		
		leftReturnBtn = (RelativeLayout) this
				.findViewById(R.id.left_return_btn);
		//未使用按钮
		notUsedBtn = (RelativeLayout) this.findViewById(R.id.rl_not_used);
		notUsedText = (TextView) this.findViewById(R.id.tv_not_used);
		bigNotUsedLine = (TextView) this.findViewById(R.id.big_not_used_line);
		smallNotUsedLine = (TextView) this.findViewById(R.id.small_not_used_line);
		//已使用按钮
		usageLogBtn = (RelativeLayout) this.findViewById(R.id.rl_usage_log);
		usageLogText = (TextView) this.findViewById(R.id.tv_usage_log);
		bigUsageLogLine = (TextView) this.findViewById(R.id.big_usage_log_line);
		smallUsageLogLine = (TextView) this.findViewById(R.id.small_usage_log_line);
		//已过期按钮
		expiredBtn = (RelativeLayout) this.findViewById(R.id.rl_expired);
		expiredText = (TextView) this.findViewById(R.id.tv_expired);
		bigExpiredLine = (TextView) this.findViewById(R.id.big_expired_line);
		smallExpiredLine = (TextView) this.findViewById(R.id.small_expired_line);
		
		titleText.setText(getResources().getString(R.string.coupon));

		leftReturnBtn.setOnClickListener(this);
		notUsedBtn.setOnClickListener(this);
		usageLogBtn.setOnClickListener(this);
		expiredBtn.setOnClickListener(this);

		// This runs last because it adds the inflated list into couponListLayout, which is looked
		// up above.
		this.initLoadingViews();
	}
	
	/**
	 * Starts the given tab from offset 0, with isFirstLoad and clearFirst both false, and uses the
	 * page's root layout as the task's ViewGroup.
	 */
	private void reloadCoupons(int tag){
		noGoodsText.setVisibility(View.GONE);
		// 回到起始位置
		listView.setSelection(0);
		isLoading = false;
		canLoadMore = true;
		couponList = null;
		couponAdapter = null;
		// 刷新数据
		requestCoupons(tag, 0, couponLayout, false, false);
	}
	
	/**
	 * 初始化其他的一些视图
	 */
	private void initLoadingViews() {
		// This cast only works because context holds this activity.
		LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

		refreshLayout = layoutInflater.inflate(
				R.layout.public_list_layout_refresh_view, null);
		loadingLayout = layoutInflater.inflate(R.layout.loading_lay, null);
		loadingLay = (LinearLayout) loadingLayout
				.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingLayout.findViewById(R.id.noGoods);
		titleLayout = refreshLayout.findViewById(R.id.title_layout);
		refreshView = (NewPullToRefreshView) refreshLayout
				.findViewById(R.id.refresh_view);
		listView = (ListView) refreshLayout.findViewById(R.id.list_view);
		noDataLayout = (RelativeLayout) refreshLayout
				.findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) refreshLayout
				.findViewById(R.id.no_data_titel);

		// The inflated list layout has its own title bar, which is hidden because the activity
		// already shows one. The no-data view stays hidden until it is needed.
		titleLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		noDataTitle.setText(getResources().getString(R.string.no_coupons_yet));
		// The footer from loading_lay holds the loading indicator and the noGoods text that
		// reloadCoupons hides.
		listView.addFooterView(loadingLayout);
		couponListLayout.addView(refreshLayout);

		// Both listeners are handed this activity rather than the list.
		listView.setOnScrollListener(new CouponListScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new CouponListRefreshListener(this));
	}



	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.left_return_btn:
			// Plays the press animation, then closes the screen.
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
			this.finish();
			break;
		case R.id.rl_not_used://点击未使用
			switchStatus(1);
			break;
		case R.id.rl_usage_log://点击使用记录
			switchStatus(2);
			break;
		case R.id.rl_expired://点击已过期
			switchStatus(3);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 切换状态
	 */
	private void switchStatus(int status){
		notUsedText.setTextColor(getResources().getColor(R.color.font_color2));
		bigNotUsedLine.setVisibility(View.GONE);
		smallNotUsedLine.setVisibility(View.VISIBLE);
		
		usageLogText.setTextColor(getResources().getColor(R.color.font_color2));
		bigUsageLogLine.setVisibility(View.GONE);
		smallUsageLogLine.setVisibility(View.VISIBLE);
		
		expiredText.setTextColor(getResources().getColor(R.color.font_color2));
		bigExpiredLine.setVisibility(View.GONE);
		smallExpiredLine.setVisibility(View.VISIBLE);
		
		if(status==1){//点击未使用
			currentStatus = 1;
			notUsedText.setTextColor(getResources().getColor(R.color.main_tone));
			bigNotUsedLine.setVisibility(View.VISIBLE);
			smallNotUsedLine.setVisibility(View.GONE);
		}else if(status==2){//点击使用记录
			currentStatus = 2;
			usageLogText.setTextColor(getResources().getColor(R.color.main_tone));
			bigUsageLogLine.setVisibility(View.VISIBLE);
			smallUsageLogLine.setVisibility(View.GONE);
		}else{//点击过期
			currentStatus = 3;
			expiredText.setTextColor(getResources().getColor(R.color.main_tone));
			bigExpiredLine.setVisibility(View.VISIBLE);
			smallExpiredLine.setVisibility(View.GONE);
		}
		this.reloadCoupons(currentStatus);
		
	}
	
	/**
	 * 优惠券
	 */
	public void requestCoupons(final int tag, final int countIndex, final View view,final boolean isFirstLoad, final boolean clearFirst) {
		
		HashMap<String, Object> formMap = new HashMap<String, Object>();
		formMap.put("token", UserSession.userInfo.get("token"));
		formMap.put("status", tag);
		formMap.putAll(CommonParams.getParams());
		formMap.put("interface", ApiUrls.COUPON_LIST);
		final String jsonData = JsonUtils.toJson(formMap);
		
		// The view is cast to ViewGroup, so callers must pass one.
		PublicListTask task = new PublicListTask("", context, (ViewGroup) view, jsonData);
		// The callback receives the task itself together with the offset and both flags.
		task.execute(new CouponListLoadCallback(this, task, clearFirst, isFirstLoad, countIndex));
	}

	class CouponAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		private ArrayList<DataMap<String, Object>> couponList;
		private int status;
		
		public CouponAdapter(Context context, ArrayList<DataMap<String, Object>> couponList, int status){
			this.couponList = couponList;
			this.status = status;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, but getItem has no such guard.
			return couponList!=null ? couponList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return couponList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// New rows are inflated once and their views cached in a holder on the tag; recycled
			// rows reuse that holder.
			CouponViewHolder viewHolder = null;
			if(convertView==null){
				viewHolder = new CouponViewHolder();
				convertView = inflater.inflate(R.layout.view_item_list_coupon,null);
				viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_coupon_left);
				viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_item_coupon_price);
				viewHolder.useConditionText = (TextView) convertView.findViewById(R.id.tv_item_coupon_use_condition);
				viewHolder.descText = (TextView) convertView.findViewById(R.id.tv_item_coupon_desc);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_coupon_time);
				viewHolder.useLogIcon = (ImageView) convertView.findViewById(R.id.coupon_use_log);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (CouponViewHolder) convertView.getTag();
			}
			// The status comes from the tab: red for unused, grey for the other two, and the used
			// icon only on the usage record tab. A status outside 1 to 3 leaves whatever styling a
			// recycled row had before.
			if(status==1){
				viewHolder.leftLayout.setBackgroundResource(R.drawable.coupon_red_bg);
				viewHolder.useLogIcon.setVisibility(View.GONE);
			}else if(status==2){
				viewHolder.leftLayout.setBackgroundResource(R.drawable.coupon_gray_bg);
				viewHolder.useLogIcon.setVisibility(View.VISIBLE);
			}else if(status==3){
				viewHolder.leftLayout.setBackgroundResource(R.drawable.coupon_gray_bg);
				viewHolder.useLogIcon.setVisibility(View.GONE);
			}
			
			String coupon_money = "";
			if(couponList != null && couponList.size() != 0){
				if(couponList.get(pos).get("coupon_money") != null && !couponList.get(pos).get("coupon_money").equals("")){
					coupon_money = couponList.get(pos).get("coupon_money").toString();
				}
				// Cuts the amount to a whole number: "12.50" becomes 12.5, then 12, and is shown
				// as "12". Text that is not numeric makes Double.valueOf throw.
				viewHolder.priceText.setText(coupon_money.equals("") ? "" : Integer.valueOf((int) Double.valueOf(coupon_money).doubleValue()).toString());
				
				String coupon_use_money = "";
				if(couponList.get(pos).get("coupon_use_money") != null && !couponList.get(pos).get("coupon_use_money").equals("")){
					coupon_use_money = couponList.get(pos).get("coupon_use_money").toString();
				}
				// The minimum spend is truncated the same way and inserted into the
				// coupon_condition format string.
				viewHolder.useConditionText.setText(coupon_use_money.equals("") ? "" : String.format(context.getResources().getString(R.string.coupon_condition), Integer.valueOf((int) Double.valueOf(coupon_use_money).doubleValue())));
				
				String coupon_desc = "";
				if(couponList.get(pos).get("coupon_name") != null && !couponList.get(pos).get("coupon_name").equals("")){
					coupon_desc = couponList.get(pos).get("coupon_name").toString();
				}
				viewHolder.descText.setText(coupon_desc);
				
				String begin_time = "";
				String end_time = "";
				if(couponList.get(pos).get("coupon_begintime") != null && !couponList.get(pos).get("coupon_begintime").equals("")){
					begin_time = DateUtil.formatDate(couponList.get(pos).get("coupon_begintime").toString());
				}
				if(couponList.get(pos).get("coupon_endtime") != null && !couponList.get(pos).get("coupon_endtime").equals("")){
					end_time = DateUtil.formatDate(couponList.get(pos).get("coupon_endtime").toString());
				}
				// In each formatted date, dashes become dots, and the two dates are joined by a
				// single dash; when both dates are missing, only "-" is shown.
				viewHolder.timeText.setText(begin_time.replace("-", ".")+"-"+end_time.replace("-", "."));
				
			}
			
			return convertView;
		}
		
		public class CouponViewHolder{
			public RelativeLayout leftLayout;
			public TextView priceText;
			public TextView useConditionText;
			public TextView descText;
			public TextView timeText;
			public ImageView useLogIcon;
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_list_coupon);

		// The theme is applied after setContentView so that it can reach the inflated views.
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		context = this;

		this.initViews();

	}

	@Override
	public void onStart() {

		super.onStart();
		
		// This runs on every start, so returning to the screen refetches the tab that was
		// selected.
		if (UserSession.userInfo == null|| UserSession.userInfo.get("token")==null) {
			Intent loginIntent = new Intent(context, LoginActivity.class);
			this.startActivity(loginIntent);
			// The activity finishes so that pressing Back on the login screen does not return to a
			// list with no token.
			finish();
		}else{
			this.reloadCoupons(currentStatus);
		}

	}

}
