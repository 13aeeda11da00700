/*
 * Shows the user's orders in a paged, pull-to-refresh list filtered by a status tab. onCreate
 * reads the "from" and "status" extras and builds the views. Each onResume turns orderStatus into
 * a tab for selectStatusTab, which moves the underline, stores the status code and calls
 * reloadOrders; that method clears the paging state and the shared UserSession.publicList.
 * fetchOrders then requests a page that OrderListCallback handles, while showConfirmDialog and
 * requestOrderAction carry per-order actions answered by OrderActionCallback.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.goods.OrderListAdapter;
import app.shop.misc.ViewAnimUtil;
import api.ApiUrls;
import api.CommonParams;
import session.UserSession;
import app.task.AddressResponse;
import app.task.PublicListRefreshTask;
import app.cart.popup.SimpleDialog;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import java.util.HashMap;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private View footerView;
	private RelativeLayout allOrdersLay, pendingPaymentLay, toBeShippedLay,
			alreadyShippedLay, returnGoodsLay;
	private TextView allOrdersLine, pendingPaymentLine, toBeShippedLine,
	 alreadyShippedLine, returnGoodsLine;
	LinearLayout loadingLayout;
	RelativeLayout noDataLayout;
	TextView noGoodsText;

	View orderList;
	ListView listView;
	NewPullToRefreshView refreshView;
	Handler handler;
	OrderListAdapter orderAdapter;

	boolean loadingMore = false; // 加载中是否已加载过
	boolean hasMore = true; // 是否有更多数据
	String orderStatus = "100"; // 全部为100
	/**
	 * Only the value "FM" changes behaviour: it switches the title and the list interface to the
	 * franchise variants. Any other value, including empty, uses the ordinary order list.
	 */
	String fromSource = "";

	private void initViews() {
		footerView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);

		orderList = findViewById(R.id.myorder_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);

		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		// fromSource is set in onCreate before initViews runs, so the title already reflects the
		// "from" extra.
		if (this.fromSource == null || this.fromSource.equals("")
				|| (!this.fromSource.equals("FM"))) {
			titleName.setText(getResources().getString(R.string.my_orders));
		} else {
			titleName.setText(getResources().getString(
					R.string.franchise_store_orders));
		}
		
		allOrdersLay = (RelativeLayout) findViewById(R.id.the_all_orders_lay);
		pendingPaymentLay = (RelativeLayout) findViewById(R.id.the_pending_payment_lay);
		toBeShippedLay = (RelativeLayout) findViewById(R.id.the_tobe_shipped_lay);
		alreadyShippedLay = (RelativeLayout) findViewById(R.id.the_already_shipped_lay);
		returnGoodsLay = (RelativeLayout) findViewById(R.id.the_return_goods_lay);
		allOrdersLine = (TextView) findViewById(R.id.the_all_orders_line);
		pendingPaymentLine = (TextView) findViewById(R.id.the_pending_payment_line);
		toBeShippedLine = (TextView) findViewById(R.id.the_tobe_shipped_line);
		alreadyShippedLine = (TextView) findViewById(R.id.the_already_shipped_line);
		returnGoodsLine = (TextView) findViewById(R.id.the_return_goods_line);

		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);

		refreshView.setBackgroundColor(UserSession.themeColor);
		allOrdersLine.setBackgroundColor(UserSession.themeColor);
		pendingPaymentLine.setBackgroundColor(UserSession.themeColor);
		toBeShippedLine.setBackgroundColor(UserSession.themeColor);
		alreadyShippedLine.setBackgroundColor(UserSession.themeColor);
		returnGoodsLine.setBackgroundColor(UserSession.themeColor);

		// The footer holds the loading indicator and the noGoods text, and reloadOrders hides
		// noGoods on each reload.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new OrderListScrollListener(MyOrderActivity.this));

		refreshView.setOnHeaderRefreshListener(new OrderRefreshListener(MyOrderActivity.this));

		leftReturnBtn.setOnClickListener(this);
		allOrdersLay.setOnClickListener(this);
		pendingPaymentLay.setOnClickListener(this);
		toBeShippedLay.setOnClickListener(this);
		alreadyShippedLay.setOnClickListener(this);
		returnGoodsLay.setOnClickListener(this);

		handler = new OrderMessageHandler(MyOrderActivity.this);
	}

	/**
	 * All five underlines are hidden first so that exactly one is visible afterwards. Tabs 1 to 5
	 * map to the status codes "100", "101", "102", "103" and "200". Any other number only hides
	 * the underlines and leaves orderStatus and the list unchanged.
	 */
	private void selectStatusTab(int tab) {
		allOrdersLine.setVisibility(View.INVISIBLE);
		pendingPaymentLine.setVisibility(View.INVISIBLE);
		toBeShippedLine.setVisibility(View.INVISIBLE);
		alreadyShippedLine.setVisibility(View.INVISIBLE);
		returnGoodsLine.setVisibility(View.INVISIBLE);

		switch (tab) {
		case 1:
			allOrdersLine.setVisibility(View.VISIBLE);
			orderStatus = "100";
			reloadOrders(orderStatus);
			break;
		case 2:
			pendingPaymentLine.setVisibility(View.VISIBLE);
			orderStatus = "101";
			reloadOrders(orderStatus);
			break;
		case 3:
			toBeShippedLine.setVisibility(View.VISIBLE);
			orderStatus = "102";
			reloadOrders(orderStatus);
			break;
		case 4:
			alreadyShippedLine.setVisibility(View.VISIBLE);
			orderStatus = "103";
			reloadOrders(orderStatus);
			break;
		case 5:
			returnGoodsLine.setVisibility(View.VISIBLE);
			orderStatus = "200";
			reloadOrders(orderStatus);
			break;
		default:

			break;
		}
	}

	/**
	 * This resets everything paging depends on: scroll to top, the paging flags, the shared
	 * UserSession.publicList and the adapter. The callback then rebuilds them from a first request
	 * with count 0.
	 */
	void reloadOrders(String orderStatus) {
		noGoodsText.setVisibility(View.GONE);

		listView.setSelection(0);

		loadingMore = false;
		hasMore = true;
		UserSession.publicList = null;
		
		orderAdapter = null;
		fetchOrders(orderStatus, 0, (ViewGroup) orderList, false);
	}

	/**
	 * actionType chooses the interface: 1 is confirm receipt, 2 is return and 3 is delete. Any
	 * other value sends the request without an "interface" key. orderAction is not put into the
	 * request and only reaches OrderActionCallback. The token is read straight from
	 * UserSession.userInfo, so userInfo must be set before this is called.
	 */
	public void requestOrderAction(String oid, int orderAction, int actionType) {
		// actionType selects the request interface (1, 2 or 3)
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("token", UserSession.userInfo.get("token"));
		data.put("oid", oid);
		data.putAll(CommonParams.getParams());
		if (actionType == 1) {
			data.put("interface", ApiUrls.confirmReceipt);
		} else if (actionType == 2) {
			data.put("interface", ApiUrls.returnOrder);
		} else if (actionType == 3) {
			data.put("interface", ApiUrls.DELETE_ORDER);
		}

		String requestCommonStr = JsonUtils.toJson(data);
		AddressResponse apiTask = new AddressResponse("", MyOrderActivity.this, (ViewGroup) orderList, requestCommonStr);
		apiTask.execute(new OrderActionCallback(MyOrderActivity.this, apiTask, actionType, orderAction));
	}

	/**
	 * num fixes the page size at 10. count is sent in the request and also handed to
	 * OrderListCallback. The interface follows the same "FM" rule as the title, and pullToRefresh
	 * goes unchanged to the task. UserSession.userInfo must be non-null, since its token is read
	 * directly.
	 */
	public void fetchOrders(String ostatus, int count, ViewGroup status, boolean pullToRefresh) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("token", UserSession.userInfo.get("token"));
		data.put("num", 10);
		data.put("count", count);
		data.put("ostatus", ostatus);
		data.putAll(CommonParams.getParams());
		if (fromSource == null || fromSource.equals("") || (!fromSource.equals("FM"))) {
			data.put("interface", ApiUrls.orderList);
		} else {
			data.put("interface", ApiUrls.franchiseOrderList);
		}

		String requestCommonStr = JsonUtils.toJson(data);
		PublicListRefreshTask apiTask = new PublicListRefreshTask("",
				MyOrderActivity.this, status, requestCommonStr, pullToRefresh);
		apiTask.execute(new OrderListCallback(MyOrderActivity.this, apiTask, count));
	}

	/**
	 * The positive slot carries the cancel label and only closes the dialog. The negative slot
	 * carries the determine label and runs the action for oid, position and action through
	 * ConfirmOrderActionListener.
	 */
	public void showConfirmDialog(String msgText,final String oid,final int position,final int action) {
		SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(this);
		builder.setMessage(msgText);
		builder.setPositiveButton(getResources().getString(R.string.cancel), new CloseDialogListener(MyOrderActivity.this));
		builder.setNegativeButton(getResources().getString(R.string.determine), new ConfirmOrderActionListener(MyOrderActivity.this, oid, position, action));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		// The case order differs from the tab order: already-shipped maps to tab 4 ("103") and
		// to-be-shipped maps to tab 3 ("102").
		switch (v.getId()) {
		case R.id.the_all_orders_lay:
			ViewAnimUtil.scaleView(allOrdersLay, 0.95f);
			selectStatusTab(1);
			break;

		case R.id.the_pending_payment_lay:
			ViewAnimUtil.scaleView(pendingPaymentLay, 0.95f);
			selectStatusTab(2);
			break;

		case R.id.the_already_shipped_lay:
			ViewAnimUtil.scaleView(alreadyShippedLay, 0.95f);
			selectStatusTab(4);
			break;

		case R.id.the_tobe_shipped_lay:
			ViewAnimUtil.scaleView(toBeShippedLay, 0.95f);
			selectStatusTab(3);
			break;

		case R.id.the_return_goods_lay:
			ViewAnimUtil.scaleView(returnGoodsLay, 0.95f);
			selectStatusTab(5);
			break;

		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list_layout);
		ActivityUtil.applyTheme(MyOrderActivity.this, UserSession.themeColor);

		// Empty extras are ignored, so the defaults "" and "100" stay. A "status" extra only picks
		// the starting tab, because onResume reads orderStatus to choose it.
		if (getIntent().getStringExtra("from") != null
				&& !getIntent().getStringExtra("from").equals("")) {
			fromSource = getIntent().getStringExtra("from");
		}
		
		if (getIntent().getStringExtra("status") != null
				&& !getIntent().getStringExtra("status").equals("")) {
			orderStatus = getIntent().getStringExtra("status");
		} 

		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, so returning to the screen reloads the current tab from its
		// first page. An unknown status such as "999" falls through to tab 1, which resets
		// orderStatus to "100".
		if (orderStatus.equals("101")) { 
		
			selectStatusTab(2);// 待付款
		} else if (orderStatus.equals("102")) {
		
			selectStatusTab(3);// 待发货
		} else if (orderStatus.equals("103")) {
		
			selectStatusTab(4);// 待收货
		} else if (orderStatus.equals("200")) {
		
			selectStatusTab(5);// 退货
		} else {
		
			selectStatusTab(1);// 全部
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	
	}
}
