/*
 * Lists the user's recharge records in a pull-to-refresh list, requested in pages of 20 from the
 * RECHARGE_RECORD interface. onStart sends a user with no token to LoginActivity and finishes.
 * Otherwise, while records is null, resetAndLoad clears the paging state and requests the first
 * page. loadRecords passes each request to a PublicListTask with a RecordRequestCallback, and a
 * RecordScrollListener and a RecordRefreshListener are attached to the list. RechargeRecordAdapter
 * turns each record map into date, time, amount, free and balance text.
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

import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;
import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store.common.util.JsonUtils;

import app.shop.misc.ViewAnimUtil;
import app.task.PublicListTask;
import session.UserSession;
import api.ApiUrls;
import api.CommonParams;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RechargeRecordActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	View rootView;
	private RelativeLayout backButton;
	private LinearLayout recordListContainer;
	private TextView titleText;
	private TextView rightTextButton;
	private View loadingFooterView; // 加载
	ListView recordListView;
	RechargeRecordAdapter adapter;
	NewPullToRefreshView pullToRefreshView;
	TextView noGoodsText;
	RelativeLayout noDataLayout;

	/**
	 * Paging flags, reset together with records and adapter in resetAndLoad.
	 */
	boolean isLoading = false;
	boolean hasMore = true;

	LinearLayout loadingLayout;
	private View refreshContainer;
	private View titleLayout;
	private TextView noDataTitle;

	/**
	 * onStart loads only while this is null, so coming back to the screen once records are set
	 * does not reload.
	 */
	ArrayList<DataMap<String, Object>> records = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record);
		context = RechargeRecordActivity.this;
		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only a non-null token is required here, not a non-empty one. finish() takes this screen
		// off the back stack once LoginActivity starts.
		if (!(UserSession.userInfo != null
				&& UserSession.userInfo.get("token") != null)) {
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		} else {
			if (records == null)
				resetAndLoad();
		}
	}

	private void initViews() {
		rootView = findViewById(R.id.recharge_record_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		recordListContainer = (LinearLayout) findViewById(R.id.lay_recharge_record_list);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(getResources().getString(R.string.prepaid_records));
		rightTextButton = (TextView) findViewById(R.id.right_text_btn);
		rightTextButton.setText(getResources().getString(R.string.change_details));
		rightTextButton.setOnClickListener(this);
		rightTextButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		initListView();
	}

	private void initListView() {
		// The refresh container and the loading footer are inflated with no parent and attached by
		// hand: the footer to the list and the container into recordListContainer.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		refreshContainer = inflater.inflate(
				R.layout.public_list_layout_refresh_view, null);
		// 加载View
		loadingFooterView = inflater.inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooterView
				.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingFooterView.findViewById(R.id.noGoods);
		titleLayout = (View) refreshContainer.findViewById(R.id.title_layout);
		pullToRefreshView = (NewPullToRefreshView) refreshContainer
				.findViewById(R.id.refresh_view);
		recordListView = (ListView) refreshContainer
				.findViewById(R.id.list_view);
		noDataLayout = (RelativeLayout) refreshContainer
				.findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) refreshContainer
				.findViewById(R.id.no_data_titel);
		// The embedded title bar and the no-data layout start hidden, and noDataTitle is preset
		// with the no-records text.
		titleLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		noDataTitle.setText(getResources().getString(R.string.no_cz_record_yet));
		recordListView.setBackgroundResource(R.color.white);
		recordListView.addFooterView(loadingFooterView);
		recordListContainer.addView(refreshContainer);
		recordListView.setOnScrollListener(new RecordScrollListener(this));
		pullToRefreshView
				.setOnHeaderRefreshListener(new RecordRefreshListener(this));
	}

	/**
	 * Starts again from the first page: hides the no-more text, scrolls to the top, clears the
	 * flags, list and adapter, then requests from count 0 with rootView as the request view and
	 * clearFirst and append both false.
	 */
	private void resetAndLoad() {
		noGoodsText.setVisibility(View.GONE);
		recordListView.setSelection(0);
		isLoading = false;
		hasMore = true;
		records = null;
		adapter = null;
		loadRecords(0, rootView, false, false);
	}

	/**
	 * Sends num 20 and count curCount, which resetAndLoad sets to 0. The token is read directly,
	 * so it depends on onStart having checked it. RecordRequestCallback takes append before
	 * clearFirst, the reverse of this method's parameter order.
	 */
	public void loadRecords(int curCount, View requestView,
			boolean clearFirst, boolean append) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("num", 20);
		params.put("count", curCount);
		params.put("token", UserSession.userInfo
				.get("token"));
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.RECHARGE_RECORD);
		String jsonRequest = JsonUtils.toJson(params);

		PublicListTask listTask = new PublicListTask("", context,
				(ViewGroup) requestView, jsonRequest);
		RecordRequestCallback requestCallback = new RecordRequestCallback(this,
				listTask, append, clearFirst, curCount);
		listTask.execute(requestCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(backButton,0.85f);
			finish();
			break;
		case R.id.right_text_btn:
			ViewAnimUtil.scaleView(rightTextButton,0.95f);
			// Opens IntegralListActivity with the "from" extra set to "money".
			Intent intent = new Intent(context, IntegralListActivity.class);
			intent.putExtra("from", "money");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the list reference it is given, and getCount reports 0 while that list is null.
	 */
	class RechargeRecordAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<DataMap<String, Object>> items;

		public RechargeRecordAdapter(Context context,
				ArrayList<DataMap<String, Object>> items) {
			this.items = items;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through a ViewHolder stored as the view tag, so findViewById runs
			// only when a row is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.view_item_recharge_record, null);
				holder.date = ((TextView) convertView
						.findViewById(R.id.re_item_date));
				holder.time = ((TextView) convertView
						.findViewById(R.id.re_item_time));
				holder.amount = ((TextView) convertView
						.findViewById(R.id.re_item_amount));
				holder.cash = ((TextView) convertView
						.findViewById(R.id.re_item_cash));
				holder.integral = ((TextView) convertView
						.findViewById(R.id.re_item_jifen));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (items != null && items.size() != 0) {
				String time = "";
				// A missing or empty field falls back to "", and an empty addtime is still passed
				// to DateUtil for both the date and the time.
				if (items.get(position).get("addtime") != null
						&& !items.get(position).get("addtime").equals("")) {
					time = items.get(position).get("addtime").toString();
				}
				holder.date.setText(DateUtil.formatDate(time));
				holder.time.setText(DateUtil.formatTime(time));

				String recharge = "";
				if (items.get(position).get("recharge") != null
						&& !items.get(position).get("recharge").equals("")) {
					recharge = items.get(position).get("recharge").toString();
				}
				// intValue truncates the amount to whole units: "99.9" shows 99 followed by the
				// the_yuan text.
				holder.amount.setText(Double.valueOf(recharge).intValue() + getResources().getString(R.string.the_yuan));

				String free = "";
				if (items.get(position).get("free") != null
						&& !items.get(position).get("free").equals("")) {
					free = items.get(position).get("free").toString();
				}
				// free is truncated the same way and preceded by the_add_sign: "5.0" shows the
				// sign, then 5, then the_yuan.
				holder.cash.setText(getResources().getString(R.string.the_add_sign) + Double.valueOf(free).intValue() + getResources().getString(R.string.the_yuan));

				String balance = "";
				if (items.get(position).get("balance") != null
						&& !items.get(position).get("balance").equals("")) {
					balance = items.get(position).get("balance").toString();
				}
				// balance is shown exactly as received, not truncated, between the the_add_sign
				// and the_balance texts.
				holder.integral.setText(getResources().getString(R.string.the_add_sign) + balance + getResources().getString(R.string.the_balance));
			}
			return convertView;
		}

		/**
		 * integral holds the balance line read from re_item_jifen; cash holds the free line.
		 */
		public class ViewHolder {
			public TextView date;
			public TextView time;
			public TextView amount;
			public TextView cash;
			public TextView integral;
		}
	}

}
