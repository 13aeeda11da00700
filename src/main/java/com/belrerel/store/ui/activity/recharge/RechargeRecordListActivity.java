/*
 * Lists the user's recharge records in a pull-to-refresh list. onCreate reads the "from" extra
 * into classType and asks for the first page through loadRecords. That method posts a JSON request
 * holding the session token, a page size of 20, an offset and classType to a PublicListTask, and
 * an OrderCountCallback receives the result. The scroll and header-refresh listeners receive this
 * activity.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import app.goods.RecordAdapter;
import app.shop.misc.ViewAnimUtil;
import api.ApiUrls;
import api.CommonParams;
import app.task.PublicListTask;
import session.UserSession;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

public class RechargeRecordListActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout leftReturnLayout;
	private TextView titleName;
	
	RecordAdapter adapter;

	RelativeLayout noDataLayout;
	
	View publicList;
	
	/**
	 * Paging flags start as not loading and more available; no method of this class changes them.
	 */
	boolean isLoading = false;
	boolean hasMore = true;
	
	private View loadingView;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	
	/** ListView的刷新View */
	NewPullToRefreshView refreshView;
	/** 充值记录列表 **/
	ListView recordList;
	/** 充值记录 */
	ArrayList<DataMap<String, Object>> records = null;

	private String classType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list_layout_refresh_view);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		records = null;
			// classType stays empty unless the caller passed a non-empty "from"; the QQ recharge
			// screen passes "7".
			if(getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals("")){
			classType = getIntent().getStringExtra("from");
		}
		initViews();
		// First load: offset 0, with clearFirst and append both false.
		loadRecords(0, (ViewGroup) publicList, false, false);
	}
	
	private void initViews(){
		// ListView底部的加载View
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		
		publicList = this.findViewById(R.id.public_list);
		noDataLayout = (RelativeLayout) this.findViewById(R.id.no_data_layout);
		leftReturnLayout = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.the_detailed));
		refreshView = (NewPullToRefreshView) this.findViewById(R.id.refresh_view);
		recordList = (ListView) this.findViewById(R.id.list_view);
		// The footer holds the loading indicator and the no-goods text, both found in the inflated
		// loading layout.
		recordList.addFooterView(loadingView);
		recordList.setOnScrollListener(new RecordScrollListener(this));
		
		refreshView.setOnHeaderRefreshListener(new RecordRefreshListener(this));
		
		leftReturnLayout.setOnClickListener(this);
	}

	/**
	 * i is the offset, sent as count with a fixed page size of 20, and is also passed to the
	 * callback. The token is read from UserSession.userInfo, so a session must exist before this
	 * runs. CommonParams are merged after the other keys and can overwrite them, while interface
	 * is set last and so always holds recordsInterface.
	 */
	public void loadRecords(final int i, ViewGroup group, final boolean clearFirst, final boolean append) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", UserSession.userInfo.get("token"));
		map.put("num", 20);
		map.put("count", i);
		map.put("class_type",classType);
		map.putAll(CommonParams.getParams());
		map.put("interface", ApiUrls.recordsInterface);
		String params = JsonUtils.toJson(map);
		PublicListTask orderTask = new PublicListTask("", this, group, params);
		orderTask.execute(new OrderCountCallback(this, orderTask, append,clearFirst, i));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnLayout, 0.85f);
			
			this.finish();
			
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
