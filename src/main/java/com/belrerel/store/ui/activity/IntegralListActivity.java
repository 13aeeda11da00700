/*
 * Lists points records or small-change records, chosen by the "from" extra ("balance" or "money"),
 * under two tabs. Tab 1 shows amounts with "+" and tab 2 with "-". onStart checks for a token,
 * then loads the balance and reloads the current tab. Tapping a tab header goes through switchTab,
 * which restyles both headers, stores the new type and calls refresh. refresh resets paging state
 * and asks loadData for offset 0. IntegralAdapter reads the same from and type fields when drawing
 * rows, so each row's sign, number format and colour follow the current mode and tab.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import app.task.PublicListTask;
import session.UserSession;
import api.ApiUrls;
import api.CommonParams;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

public class IntegralListActivity extends BaseActivity implements View.OnClickListener{
	
	Context context;
	View rootView;
	private RelativeLayout backButton;
	private TextView titleView;
	TextView balanceText;
	private TextView integralLabel;
	private LinearLayout listContainer;
	private RelativeLayout getJfLayout;
	private TextView getJfText;
	private TextView bigGetJfLine;
	private TextView smallGetJfLine;
	private RelativeLayout payJfLayout;
	private TextView payJfText;
	private TextView bigPayJfLine;
	private TextView smallPayJfLine;
	private View refreshView;
	private View titleLayout;
	private View loadingView;
	NewPullToRefreshView refreshLayout;
	ListView listView;
	RelativeLayout emptyLayout;
	private TextView noDataTitle;
	LinearLayout footerLoading;
	TextView networkErrorView;
	
	IntegralAdapter adapter;
	/**
	 * Current tab, either 1 or 2. It is sent as "type" in each list request, and IntegralAdapter
	 * reads it to choose the sign and colour of every row.
	 */
	int type = 1;
	boolean loading = false;
	boolean hasMore = true;
	ArrayList<DataMap<String, Object>> dataList = null;
	
	/**
	 * Defaults to "balance" and is replaced only by a non-empty extra. Any value other than
	 * "balance" or "money" leaves the layout title unset, sends no "ltype", and leaves the amount
	 * text of each row unset.
	 */
	String from = "balance";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_integral);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		context = this;
		if(getIntent().getStringExtra("from")!=null&&!getIntent().getStringExtra("from").equals("")){
			from = getIntent().getStringExtra("from");
		}
		initViews();
	}
	
	private void initViews() {
		rootView = findViewById(R.id.integral_list_layout);
		titleView = (TextView) findViewById(R.id.title_name);
		balanceText = (TextView) findViewById(R.id.tv_total_integral_num);
		integralLabel = (TextView) findViewById(R.id.tv_integral);
		listContainer = (LinearLayout) findViewById(R.id.lay_integral_list);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		getJfLayout = (RelativeLayout) findViewById(R.id.rl_get_jf);
		getJfText = (TextView) findViewById(R.id.tv_get_jf);
		bigGetJfLine = (TextView) findViewById(R.id.big_get_jf_line);
		smallGetJfLine = (TextView) findViewById(R.id.small_get_jf_line);
		payJfLayout = (RelativeLayout) findViewById(R.id.rl_pay_jf);
		payJfText = (TextView) findViewById(R.id.tv_pay_jf);
		bigPayJfLine = (TextView) findViewById(R.id.big_pay_jf_line);
		smallPayJfLine = (TextView) findViewById(R.id.small_pay_jf_line);
		
		backButton.setOnClickListener(this);
		getJfLayout.setOnClickListener(this);
		payJfLayout.setOnClickListener(this);
		
		// "balance" changes only the title. "money" also swaps the label and both tab captions for
		// small-change texts.
		if(from.equals("balance")){
			titleView.setText(getResources().getString(R.string.integral_list));
		}else if(from.equals("money")){
			titleView.setText(getResources().getString(R.string.change_details));
			integralLabel.setText(getResources().getString(R.string.the_small_change));
			getJfText.setText(getResources().getString(R.string.get_small_change));
			payJfText.setText(getResources().getString(R.string.pay_small_change));
			
		}
		
		initListViews();
	}
	
	/**
	 * The type parameter is what gets sent. Both callers pass the current type field.
	 */
	private void refresh(int type) {
		networkErrorView.setVisibility(View.GONE);
		listView.setSelection(0);
		loading = false;
		hasMore = true;
		dataList = null;
		adapter = null;
		// Offset 0 with no dialog and fromUser false reloads the first page of the given tab.
		loadData(type, 0, rootView, false,false);
	}
	
	private void initListViews(){
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		refreshView = inflater.inflate(R.layout.public_list_layout_refresh_view, null);
		loadingView = inflater.inflate(R.layout.loading_lay, null);
		footerLoading = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		networkErrorView = (TextView) loadingView.findViewById(R.id.noGoods);
		
		titleLayout = refreshView.findViewById(R.id.title_layout);
		refreshLayout = (NewPullToRefreshView) refreshView.findViewById(R.id.refresh_view);
		listView = (ListView) refreshView.findViewById(R.id.list_view);
		emptyLayout = (RelativeLayout) refreshView.findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) refreshView.findViewById(R.id.no_data_titel);
		
		titleLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		noDataTitle.setText(getResources().getString(R.string.no_jifen_record_yet));
		listView.setBackgroundResource(R.color.white);
		listView.addFooterView(loadingView);
		
		listContainer.addView(refreshView);
		
		listView.setOnScrollListener(new IntegralListScrollListener(this));
		
		refreshLayout.setOnHeaderRefreshListener(new IntegralListRefreshListener(this));
		
	}
	
	/**
	 * Position 1 gives the first tab the main-tone colour and the big underline, and gives the
	 * other tab the secondary colour and the small line. Any other position mirrors this for tab
	 * 2.
	 */
	private void switchTab(int position){
		if(position==1){
			type = 1;
			getJfText.setTextColor(getResources().getColor(R.color.main_tone));
			bigGetJfLine.setVisibility(View.VISIBLE);
			smallGetJfLine.setVisibility(View.GONE);
			
			payJfText.setTextColor(getResources().getColor(R.color.font_color2));
			bigPayJfLine.setVisibility(View.GONE);
			smallPayJfLine.setVisibility(View.VISIBLE);
		}else{
			type = 2;
			getJfText.setTextColor(getResources().getColor(R.color.font_color2));
			bigGetJfLine.setVisibility(View.GONE);
			smallGetJfLine.setVisibility(View.VISIBLE);
			
			payJfText.setTextColor(getResources().getColor(R.color.main_tone));
			bigPayJfLine.setVisibility(View.VISIBLE);
			smallPayJfLine.setVisibility(View.GONE);
		}
		// Reloads from offset 0 even when the tab that is already selected is tapped again.
		refresh(type);
	}
	
	private void loadBalance() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", UserSession.userInfo.get("token"));
		map.putAll(CommonParams.getParams());
		map.put("interface", ApiUrls.userBalance);
		String params = JsonUtils.toJson(map);
		ApiResponse request = new ApiResponse("",context, null, params);
		request.execute(new IntegralListBalanceCallback(this,request));
	}
	
	public void loadData(int type,int count,View view,boolean fromUser,boolean dialog){
		HashMap<String, Object> map = new HashMap<String, Object> ();
		// Pages of 20 records, against 10 goods per page on IntegralHomeActivity.
		map.put("num", 20);
		map.put("count", count);
		map.put("token", UserSession.userInfo.get("token"));
		// ltype is 1 for "balance" and 2 for "money", and is left out for any other value.
		if(from.equals("balance")){
			map.put("ltype", 1);
		}else if(from.equals("money")){
			map.put("ltype", 2);
		}
		map.put("type", type);
		map.putAll(CommonParams.getParams());
		// Written after the common parameters so the record-list endpoint wins over any
		// "interface" entry they hold.
		map.put("interface", ApiUrls.integralRecordList);

		String params = JsonUtils.toJson(map);
		PublicListTask request = new PublicListTask("", context, (ViewGroup)view, params);

		// The callback gets the tab type as it was when this request was built, along with count,
		// dialog and fromUser.
		request.execute(new IntegralListLoadCallback(this,request, dialog, fromUser, count, type));
	}
	
	class IntegralAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		private  ArrayList<DataMap<String,Object>> list;
		
		public IntegralAdapter(Context context, ArrayList<DataMap<String,Object>> list){
			this.inflater = null;
			this.list = list;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		};
		
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list != null?list.size():0;
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated and its three TextViews are cached in a
			// ViewHolder tag, while a recycled row reuses them. That is why every field is set
			// again below.
			final ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.view_item_list_integral, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_jfgoods_name);
				holder.numView = (TextView)convertView.findViewById(R.id.tv_jf_num);
				holder.lineView = (TextView)convertView.findViewById(R.id.tv_item_jf_line);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			if(list != null && list.size() != 0){
				// Only the last row hides its divider: with 5 records, rows 0 to 3 show it and row
				// 4 does not.
				if(position==(list.size()-1)){
					holder.lineView.setVisibility(View.GONE);
				}else{
					holder.lineView.setVisibility(View.VISIBLE);
				}
				// A missing or empty jname is shown as an empty name.
				String name = "";
				if(list.get(position).get("jname")!=null&&!list.get(position).get("jname").equals("")){
					name = list.get(position).get("jname").toString();
				}
				holder.nameView.setText(name);
				String amount = "";
				if(list.get(position).get("amount")!=null&&!list.get(position).get("amount").equals("")){
					amount = list.get(position).get("amount").toString();
				}
				if(type==1){
					if(from.equals("balance")){
						// In points mode the amount is parsed as a double and truncated toward
						// zero, so "12.8" shows as "+12" and an empty amount as "+0". A
						// non-numeric amount makes Double.valueOf throw NumberFormatException.
						holder.numView.setText("+"+(amount.equals("")?0:Double.valueOf(amount).intValue()));
					}else if(from.equals("money")){
						// In money mode the text is shown as received, so "3.50" becomes "+3.50".
						holder.numView.setText("+"+amount);
					}
					holder.numView.setTextColor(getResources().getColor(R.color.main_tone));
				}else if(type==2){
					// Tab 2 uses the same formatting with a "-" sign, for example "-12", in the
					// auxiliary colour.
					if(from.equals("balance")){
						holder.numView.setText("-"+(amount.equals("")?0:Double.valueOf(amount).intValue()));
					}else if(from.equals("money")){
						holder.numView.setText("-"+amount);
					}
					holder.numView.setTextColor(getResources().getColor(R.color.auxiliary_tone));
				}
			}
			
			return convertView;
		}
		
		/**
		 * Caches the three row TextViews so a recycled row skips the findViewById lookups.
		 */
		public class ViewHolder{
			public TextView nameView;
			public TextView numView;
			public TextView lineView;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_get_jf:
				switchTab(1);
				break;
			case R.id.rl_pay_jf:
				switchTab(2);
				break;
			case R.id.left_return_btn:
				ViewAnimUtil.scaleView(backButton, 0.85f);
				finish();
				break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The balance and the list load only when a token exists. Otherwise the user is sent to
		// LoginActivity and this screen finishes.
		if(UserSession.userInfo!=null&&UserSession.userInfo.get("token")!=null){
			loadBalance();
			refresh(type);
		}else{
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		}
	}
}
