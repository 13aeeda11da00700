/*
 * Lists TXLIST records in two tabs with status 1 and 3, and loads the ALLMONEY balance alongside.
 * onCreate sets the layout and theme, then builds a pull-to-refresh list inside the record
 * container. onStart sends a user without a token to login; otherwise it loads the balance and
 * reloads the records if none are held. Switching tabs resets the paging state and requests the
 * first 20 rows. The response goes to TiXianRecordCallback, and the scroll and refresh listeners
 * call loadRecords for more.
 */
package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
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

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import api.CommonParams;
import model.DataMap;
import callback.ResponseCallback;
import config.AppFormats;
import session.UserSession;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListTask;
import app.task.ShareTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 佣金提现记录
 * */
@SuppressLint("InflateParams")
public class TiXianRecordActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleName;
	private RelativeLayout leftReturnBtn;
	
	/**
	 * The tab for status 1. Its text colour and the big/small underline pair mark which tab is
	 * selected.
	 */
	private RelativeLayout getJfLayout;
	private TextView getJfText;
	private TextView bigGetJfLine;
	private TextView smallGetJfLine;
	
	/**
	 * The tab for status 3, styled the opposite way to the status-1 tab.
	 */
	private RelativeLayout payJfLayout;
	private TextView payJfText;
	private TextView bigPayJfLine;
	private TextView smallPayJfLine;
	
	/**
	 * Holds the list layout that initListView inflates and adds at runtime.
	 */
	private LinearLayout recordListContainer;
	
	/**
	 * Set in onCreate before initViews, because initListView casts it to Activity to get the
	 * inflater.
	 */
	Context context;
	
	/**
	 * Passed as the loading parent for first-page loads from reloadRecords.
	 */
	View recordLayout;
	TextView totalIntegralNum;
	
	private View refreshLayout;
	private View loadingView;
	
	private View titleLayout;
	NewPullToRefreshView refreshView;
	
	ListView listView;
	RelativeLayout noDataLayout;
	private TextView noDataTitle;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	
	/**
	 * Guard shared with the scroll and refresh listeners. reloadRecords clears it so a tab switch
	 * is never blocked by an earlier request.
	 */
	boolean isLoading=false;
	/**
	 * Set back to true on every reload so that paging can resume on the new tab.
	 */
	boolean hasMore=true;
	/**
	 * reloadRecords nulls this and recordList, so nothing from the previous tab stays referenced
	 * here.
	 */
	RecordAdapter adapter;
	/**
	 * When null or empty, onStart reloads the records. When filled, returning to the screen keeps
	 * the current rows.
	 */
	ArrayList<DataMap<String, Object>> recordList=null;
	
	/**
	 * The adapter reads this at draw time to pick the amount sign and colour. onClick sets only 1
	 * or 3.
	 */
	int recordType=1;//1获取返现 3支出返现
	
	/**
	 * Needs setContentView to have run. It finishes by calling initListView, which needs
	 * recordListContainer and the tabs found here.
	 */
	private void initViews(){
		recordLayout=(View)findViewById(R.id.tixian_record_layout);
		leftReturnBtn=(RelativeLayout)findViewById(R.id.left_return_btn);
		
		totalIntegralNum=(TextView)findViewById(R.id.tv_total_integral_num);
		getJfLayout=(RelativeLayout)findViewById(R.id.rl_get_jf);
		getJfText=(TextView)findViewById(R.id.tv_get_jf);
		bigGetJfLine=(TextView)findViewById(R.id.big_get_jf_line);
		smallGetJfLine=(TextView)findViewById(R.id.small_get_jf_line);
		
		payJfLayout=(RelativeLayout)findViewById(R.id.rl_pay_jf);
		payJfText=(TextView)findViewById(R.id.tv_pay_jf);
		bigPayJfLine=(TextView)findViewById(R.id.big_pay_jf_line);
		smallPayJfLine=(TextView)findViewById(R.id.small_pay_jf_line);
		
		recordListContainer=(LinearLayout)findViewById(R.id.lay_tixian_record_list);
		
		titleName=(TextView)findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.tixian_record));
		
		leftReturnBtn.setOnClickListener(this);
		getJfLayout.setOnClickListener(this);
		payJfLayout.setOnClickListener(this);
		
		initListView();
	}
	
	/**
	 * 1获取返现 3支出返现
	 * */
	private void switchRecordType(int type){
		if(type==1){
			recordType=1;
			getJfText.setTextColor(getResources().getColor(R.color.main_tone));
			bigGetJfLine.setVisibility(View.VISIBLE);
			smallGetJfLine.setVisibility(View.GONE);
			
			payJfText.setTextColor(getResources().getColor(R.color.font_color2));
			bigPayJfLine.setVisibility(View.GONE);
			smallPayJfLine.setVisibility(View.VISIBLE);
		}else{
			recordType=3;
			getJfText.setTextColor(getResources().getColor(R.color.font_color2));
			bigGetJfLine.setVisibility(View.GONE);
			smallGetJfLine.setVisibility(View.VISIBLE);
			
			payJfText.setTextColor(getResources().getColor(R.color.main_tone));
			bigPayJfLine.setVisibility(View.VISIBLE);
			smallPayJfLine.setVisibility(View.GONE);
		}
		// The records reload even when the tab that is already selected is tapped again.
		reloadRecords(recordType);
	}
	
	/**
	 * Inflates the shared refresh layout and loading footer with no parent, then adds the layout
	 * to the container. The footer adds one to the list's count, so a list with rows has more
	 * entries than recordList.
	 */
	private void initListView(){
		LayoutInflater inflater = ((Activity) context).getLayoutInflater(); 
		refreshLayout=inflater.inflate(R.layout.public_list_layout_refresh_view,null);
		loadingView=inflater.inflate(R.layout.loading_lay, null);
		loadingLayout=(LinearLayout)loadingView.findViewById(R.id.loading_lay);
		noGoodsText=(TextView) loadingView.findViewById(R.id.noGoods);
		
		titleLayout=(View)refreshLayout.findViewById(R.id.title_layout);
		refreshView=(NewPullToRefreshView)refreshLayout.findViewById(R.id.refresh_view);
		listView=(ListView)refreshLayout.findViewById(R.id.list_view);
		noDataLayout=(RelativeLayout)refreshLayout.findViewById(R.id.no_data_layout);
		noDataTitle=(TextView)refreshLayout.findViewById(R.id.no_data_titel);
		
		// The inflated layout's own title bar is hidden, because this screen has its own title.
		titleLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		noDataTitle.setText(getResources().getString(R.string.no_cz_record_yet));
		listView.setBackgroundResource(R.color.white);
		// The footer stays in the list. Only noGoodsText inside it is hidden, which happens in
		// reloadRecords.
		listView.addFooterView(loadingView);
		
		recordListContainer.addView(refreshLayout);
		
		listView.setOnScrollListener(new TiXianRecordScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new TiXianRecordRefreshListener(this));
	}
	
	/**
	 * Resets paging for a fresh first page. Scrolling to 0 and clearing isLoading and hasMore
	 * happen before the request, so the listeners cannot page from stale state. The parameter
	 * shadows the field; every caller passes the field itself.
	 */
	private void reloadRecords(int recordType){
		noGoodsText.setVisibility(View.GONE);
		listView.setSelection(0);
		isLoading=false;
		hasMore=true;
		recordList=null;
		adapter=null;
		
		// Uses offset 0, recordLayout as the loading parent, and both flags false, marking a first
		// load rather than a pull-refresh or a load-more.
		loadRecords(recordType, 0, recordLayout, false, false);
	}

	/**
	 * Sends ALLMONEY with the token and the common params. It passes no view to ShareTask, and
	 * TiXianBalanceCallback handles the result.
	 */
	private void loadBalance(){
		HashMap<String,Object> data = new HashMap<String,Object> ();
		HashMap<String,Object> params = new HashMap<String,Object> ();
		
		// UserSession.userInfo must be non-null. onStart checks it and the token before calling
		// this.
		params.put("token", UserSession.userInfo.get("token"));
		params.putAll(CommonParams.getParams());
		data.put("request", "ALLMONEY");
		data.put("param", params);
		
		String json=JsonUtils.toJson(data);
		ShareTask hotTask = new ShareTask("", context, null, json);
		hotTask.execute(new ResponseCallback[] { new TiXianBalanceCallback(this,hotTask) });
		 
	}
	
	/**
	 * Requests one page of 20 rows starting at count, filtered by status recordType. For example,
	 * count 20 fetches the second page. The callback receives count and both flags, so it can tell
	 * a first page from an appended one.
	 */
	public void loadRecords(int recordType, int count, View layout, boolean is_refresh, boolean isLoading_more) {
		HashMap<String,Object> data = new HashMap<String,Object> ();
		HashMap<String,Object> params = new HashMap<String,Object> ();
		
		params.put("token", UserSession.userInfo.get("token"));
		params.putAll(CommonParams.getParams());
		params.put("num", 20);
		params.put("count", count);
		params.put("status",recordType);
		params.putAll(CommonParams.getParams());
		data.put("request", "TXLIST");
		data.put("param", params);
		
		String json=JsonUtils.toJson(data);
		PublicListTask record_task = new PublicListTask("", context, (ViewGroup)layout, json);
		record_task.execute(new ResponseCallback[] { new TiXianRecordCallback(this, record_task, isLoading_more, is_refresh,count) });
	}

	
	/**
	 * 适配器
	 * */
	class RecordAdapter extends BaseAdapter{  
		/**
		 * This keeps the list reference it was given. Rows appear when that list gains entries and
		 * the adapter is notified.
		 */
		private ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater=null;
		
		public RecordAdapter(Context context,ArrayList<DataMap<String, Object>> recordData) {  
			this.items=recordData;
			this.inflater=(LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
		}

		@Override
		public int getCount() {  
			// A null list shows zero rows.
			return items!=null?items.size():0;  
		}

		@Override
		public Object getItem(int arg0) {  
			return items.get(arg0);  
		}

		@Override
		public long getItemId(int arg0) {  
			// The row position doubles as its id.
			return arg0;  
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// ViewHolder reuse: a new row inflates the layout and stores the holder in its tag. A
			// recycled row reads the holder back from the tag.
			ViewHolder holder=null;  
			if(arg1==null) {  
				holder=new ViewHolder();  
				arg1=inflater.inflate(R.layout.view_item_tixian_record, null);
				holder.dateText=(TextView)arg1.findViewById(R.id.re_item_date);
				holder.timeText=(TextView)arg1.findViewById(R.id.re_item_time);
				holder.amountText=(TextView)arg1.findViewById(R.id.re_item_amount);
				holder.goodsNameText=(TextView)arg1.findViewById(R.id.re_item_goods_name);
				arg1.setTag(holder);
			}  
			else {  
				holder=(ViewHolder)arg1.getTag();  
			}  
			
			// Every field falls back to empty or zero, so a recycled row never keeps another
			// record's values.
			if(items!=null && items.size()!=0){
			    String passtime="";
			    if(items.get(arg0).get("passtime")!=null && !items.get(arg0).get("passtime").equals("")){
			    	passtime=items.get(arg0).get("passtime").toString();
			    }
		    	// A missing passtime passes an empty string to both DateUtil formatters.
		    	holder.dateText.setText(DateUtil.formatDate(passtime));
		    	holder.timeText.setText(DateUtil.formatTime(passtime));
		    	
		    	float amount=0f;
		    	// For example, fxtotal 12.5 on tab 1 shows "+" followed by priceFormat's rendering
		    	// of 12.5 in main_tone. On tab 3 it shows "-" in auxiliary_tone.
		    	if(items.get(arg0).get("fxtotal")!=null && !items.get(arg0).get("fxtotal").equals("")){
		    		amount=Float.parseFloat(items.get(arg0).get("fxtotal").toString());
		    	}
		    	// recordType is read from the activity when the row is drawn, not when the adapter
		    	// was made. Any value other than 1 or 3 leaves the amount text as the recycled
		    	// view had it.
		    	if(recordType==1){
		    		holder.amountText.setTextColor(getResources().getColor(R.color.main_tone));
		    		holder.amountText.setText("+"+AppFormats.priceFormat.format(amount));
		    	}else if(recordType==3){
		    		holder.amountText.setTextColor(getResources().getColor(R.color.auxiliary_tone));
		    		holder.amountText.setText("-"+AppFormats.priceFormat.format(amount));
		    	}
		    	
		    	String gname="";
		    	if(items.get(arg0).get("gname")!=null && !items.get(arg0).get("gname").equals("")){
		    		gname=items.get(arg0).get("gname").toString();
		    	}
		    	holder.goodsNameText.setText(gname);
	    	}  
			
			return arg1;  
		}  
		
		public final class ViewHolder{  
			public TextView dateText;
			public TextView timeText;
			public TextView amountText;
			public TextView goodsNameText;
		}  
	}
	
	@Override
	public void onClick(View view) {
		// The back button plays a scale animation on the button and then finishes the activity.
		// The two tab layouts switch the status.
		switch(view.getId()){
			case R.id.left_return_btn:
				ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
				finish();
				break;
			
			case R.id.rl_get_jf:
				switchRecordType(1); 
				break;
			case R.id.rl_pay_jf:
				switchRecordType(3);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before applyTheme and initViews, because both look up views in
		// this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_record);
		
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		context=this;
		
		initViews();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		// Without a user or a token, the screen opens login and finishes itself, so no request is
		// sent.
		if(UserSession.userInfo==null || UserSession.userInfo.get("token")==null){
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		}else{
			loadBalance();
			
			if(recordList==null || recordList.size()==0){
				reloadRecords(recordType);
			}
		}
	}
	
}
