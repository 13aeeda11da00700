/*
 * Shows one event's details above a list of goods. onCreate applies the theme, reads the event id
 * from the "aid" intent extra, builds the views in initViews and then calls loadEventDetail, whose
 * request is handled by MallEventCallback. The title, time, image and content views live in an
 * inflated header at the top of the goods list, so they scroll with the goods.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.goods.GoodsAdapter;
import app.shop.misc.ViewAnimUtil;
import api.ApiUrls;
import api.CommonParams;
import model.DataMap;
import session.UserSession;
import app.task.ApiResponse;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MallEventActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout leftReturnBtn;
	private View headerView;
	private View eventLayout;
	TextView eventTitle,eventTime,eventContent;
	ImageView eventImage;
	ListView goodsList;
	GoodsAdapter goodsAdapter;
	RelativeLayout noDataLayout;
	DataMap<String, Object> eventDetail=null;
	ArrayList<DataMap<String,Object>> eventItems=null;
	private String eventId;
	
	private RelativeLayout leftReturnRl;
	RelativeLayout titleLayout,goodsListLayout;
	
	
	private void initViews() {
		goodsListLayout=(RelativeLayout) findViewById(R.id.goods_list_rl);
		titleLayout=(RelativeLayout) findViewById(R.id.title_layout);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);

		leftReturnBtn.setVisibility(View.VISIBLE);
		leftReturnBtn.setOnClickListener(this);

		// Inflated without a parent so it can be handed to the ListView as a header; its child
		// views are looked up through headerView, not through the activity.
		headerView = getLayoutInflater().inflate(
				R.layout.event_detail_headlan_lay, null);
		eventTitle = (TextView) headerView.findViewById(R.id.event_title);
		eventTime = (TextView) headerView.findViewById(R.id.event_time);
		eventImage = (ImageView) headerView.findViewById(R.id.event_image);
		eventContent = (TextView) headerView.findViewById(R.id.event_content);

		eventLayout = (LinearLayout) findViewById(R.id.event_layout);

		leftReturnRl = (RelativeLayout) findViewById(R.id.left_return_rl);
		// 列表
		goodsList=(ListView) findViewById(R.id.event_goods_List);
		// The header is attached here, during onCreate and before the detail request is started,
		// so it is already in place when that request returns.
		goodsList.addHeaderView(headerView);
		
		leftReturnRl.setOnClickListener(this);
	}
	
	/**
	 * The request map gets the event id, then the shared common parameters, then the interface
	 * name; because "interface" is put last, a common key of the same name cannot replace it. The
	 * map is sent as JSON by an ApiResponse bound to eventLayout, with tip passed through
	 * unchanged (onCreate passes an empty one).
	 */
	public void loadEventDetail(String aid,String tip){
  		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("aid", aid);
		data.putAll(CommonParams.getParams());
		data.put("interface",ApiUrls.eventDetail);

		String requestCommonStr = JsonUtils.toJson(data);
		ApiResponse apiTask = new ApiResponse(tip, MallEventActivity.this,
				(ViewGroup) eventLayout, requestCommonStr);
		apiTask.execute(new MallEventCallback(MallEventActivity.this, apiTask));
	}

	@Override
	public void onClick(View v) {

		// Both return controls play the same 0.95 scale animation and then close the screen; any
		// other id is ignored.
		switch (v.getId()) {
		
		case R.id.left_return_rl:
			ViewAnimUtil.scaleView(leftReturnRl, 0.95f);
			finish();
			break;
			
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn, 0.95f);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		ActivityUtil.applyTheme(MallEventActivity.this, UserSession.themeColor);
		
		eventId=getIntent().getStringExtra("aid");
		initViews();
		loadEventDetail(eventId, "");
	}
}
