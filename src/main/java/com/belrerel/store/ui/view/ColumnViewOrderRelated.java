/*
 * Shows a profile-page column of five order shortcuts and opens the screen each one stands for.
 * The constructors inflate a frame and a default row set. setData rebuilds the row set from the
 * column's "next" map, attaches it to the style container, asks for order counts and rewires the
 * click listeners. Taps go through OrderItemClickListener to onOrderItemClick. That method opens
 * the order list with a status code, or the pending-comment list for the third shortcut, and opens
 * the login screen when the session has no token. The count badges start hidden.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyOrderActivity;
import com.belrerel.store.ui.activity.goods.CommentWaitListActivity;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import session.UserSession;
import callback.ResponseCallback;
import api.ApiUrls;
import api.CommonParams;
import model.DataMap;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "NewApi", "InflateParams" })
public class ColumnViewOrderRelated extends LinearLayout {

	// Kept from the constructor and used to inflate layouts, convert dp values and start every
	// screen this view opens.
	private Context context;
	/** 全部订单按钮 */
	private LinearLayout allOrdersLayout;
	/** 待付款按钮 */
	private LinearLayout pendingPaymentLayout;
	/** 待发货按钮 */
	private LinearLayout tobeShippedLayout;
	/** 待收货按钮 */
	private LinearLayout alreadyShippedLayout;
	/** 退货按钮 */
	private LinearLayout returnGoodsLayout;

	private ImageView allOrdersIcon;
	private ImageView pendingPaymentIcon;
	private ImageView tobeShippedIcon;
	private ImageView alreadyShippedIcon;
	private ImageView returnGoodsIcon;

	private TextView allOrdersNum;
	// These three badges are package-private, unlike the other two, so classes in the same package
	// can reach them directly.
	TextView pendingPaymentNum;
	TextView tobeShippedNum;
	TextView alreadyShippedNum;
	private TextView returnGoodsNum;

	private TextView allOrdersLabel;
	private TextView pendingPaymentLabel;
	private TextView tobeShippedLabel;
	private TextView alreadyShippedLabel;
	private TextView returnGoodsLabel;

	private LinearLayout styleLayout;
	private View contentView;
	private LinearLayout headLayout;
	// Last "next" map seen by setData. It is kept across calls, so a later data map with no usable
	// "next" entry reuses the previous one and its mid.
	private DataMap<String, Object> nextData = null;

	public ColumnViewOrderRelated(Context context) {
		super(context);
		this.context = context;
		initLayout(context);
	}

	public ColumnViewOrderRelated(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout(context);
	}

	public ColumnViewOrderRelated(Context context, AttributeSet attrs,
								  int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout(context);

	}

	// Binds a fixed shortcut number and the view to animate. The 10000 default is always replaced
	// in the constructor, so onClick passes exactly the number given when setData wired the
	// listener.
	class OrderItemClickListener implements OnClickListener {
		private int position = 10000;
		private View view;

		public OrderItemClickListener(int position, View view) {
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			onOrderItemClick(position, view);
		}

	}

	/**
	 * 点击订单图标相关操作
	 * 
	 * @param type
	 *            当前订单的类型
	 * @param view
	 *            点击的控件
	 */
	private void onOrderItemClick(int type, View view) {
		// Shortcut numbers follow the order in which setData wires them. 1 (allOrdersLayout) opens
		// the order list with status "100", 2 with "101", 4 with "103" and 5 with "200". Number 3
		// opens the pending-comment list instead. Every case first shrinks the tapped view to 0.9
		// scale, and any other number does nothing.
		switch (type) {
		case 1:
			ViewAnimUtil.scaleView(view, 0.9f);
			startOrderList("100", MyOrderActivity.class);
			break;
		case 2:
			ViewAnimUtil.scaleView(view, 0.9f);
			startOrderList("101", MyOrderActivity.class);
			break;
		case 3:
			ViewAnimUtil.scaleView(view, 0.9f);
			// This is the same token test as startOrderList. It is repeated here because this case
			// opens a different screen and adds the extra "from" = "1" rather than "status".
			if (UserSession.userInfo != null &&
					!UserSession.userInfo.equals("") &&
					UserSession.userInfo.get("token") != null &&
					!UserSession.userInfo.get("token").equals("")) {
				Intent commentWaitAct = new Intent(context,
						CommentWaitListActivity.class);
				commentWaitAct.putExtra("from", "1");
				context.startActivity(commentWaitAct);
			} else {
				Intent intent=new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}

			break;
		case 4:
			ViewAnimUtil.scaleView(view, 0.9f);
			startOrderList("103", MyOrderActivity.class);
			break;
		case 5:
			ViewAnimUtil.scaleView(view, 0.9f);
			startOrderList("200", MyOrderActivity.class);
			break;
		default:
			break;
		}
	}

	// Inflates the column frame into this view and empties the style container. The order content
	// is shown by setData.
	private void initLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		styleLayout = (LinearLayout) findViewById(R.id.view_style_layout);
		styleLayout.setVisibility(View.VISIBLE);
		styleLayout.removeAllViews();
		// The default rows exist from the start, so a first bind without a usable mid finds them.
		inflateContent(context, 26);
	}

	private void inflateContent(Context context, int mid) {
		// mid 84 selects the second order layout. Every other value, including the 26 passed by
		// initLayout and setData, uses the first. Both layouts need every id looked up below,
		// because the results are used without null checks, either here or in setData.
		if (mid == 84) {

			// Inflated with no parent, so the root's layout_ attributes are not applied and the
			// view stays detached until setData adds it to styleLayout.
			contentView = LayoutInflater.from(context).inflate(
					R.layout.column_lay_order_related2, null);
		} else {

			contentView = LayoutInflater.from(context).inflate(
					R.layout.column_lay_order_related, null);
		}
		// The header found here is tinted with the theme colour in setData after each rebuild.
		headLayout = (LinearLayout) contentView.findViewById(R.id.mycenter_head);
		allOrdersLayout = (LinearLayout) contentView
				.findViewById(R.id.the_all_orders_lay);
		allOrdersIcon = (ImageView) contentView
				.findViewById(R.id.the_all_orders);
		allOrdersLabel = (TextView) contentView.findViewById(R.id.all_orders);
		pendingPaymentLayout = ((LinearLayout) contentView
				.findViewById(R.id.the_pending_payment_lay));
		pendingPaymentIcon = (ImageView) contentView
				.findViewById(R.id.the_pending_payment);
		pendingPaymentLabel = (TextView) contentView
				.findViewById(R.id.pending_payment);
		tobeShippedLayout = ((LinearLayout) contentView
				.findViewById(R.id.the_tobe_shipped_lay));
		tobeShippedIcon = (ImageView) contentView
				.findViewById(R.id.the_tobe_shipped);
		tobeShippedLabel = (TextView) contentView.findViewById(R.id.tobe_shipped);
		alreadyShippedLayout = ((LinearLayout) contentView
				.findViewById(R.id.the_already_shipped_lay));
		alreadyShippedIcon = (ImageView) contentView
				.findViewById(R.id.the_already_shipped);
		alreadyShippedLabel = (TextView) contentView
				.findViewById(R.id.already_shipped);
		returnGoodsLayout = ((LinearLayout) contentView
				.findViewById(R.id.the_return_goods_lay));
		returnGoodsIcon = (ImageView) contentView
				.findViewById(R.id.the_return_goods);
		returnGoodsLabel = (TextView) contentView
				.findViewById(R.id.return_goods);
		allOrdersNum = (TextView) contentView.findViewById(R.id.all_orders_num);
		pendingPaymentNum = (TextView) contentView
				.findViewById(R.id.pending_payment_num);
		tobeShippedNum = (TextView) contentView
				.findViewById(R.id.tobe_shipped_num);
		alreadyShippedNum = (TextView) contentView
				.findViewById(R.id.already_shipped_num);
		returnGoodsNum = (TextView) contentView
				.findViewById(R.id.return_goods_num);
		// Badges start hidden on every inflate, so a rebuilt row set never shows counts left from
		// the previous one.
		allOrdersNum.setVisibility(View.INVISIBLE);
		pendingPaymentNum.setVisibility(View.INVISIBLE);
		tobeShippedNum.setVisibility(View.INVISIBLE);
		alreadyShippedNum.setVisibility(View.INVISIBLE);
		returnGoodsNum.setVisibility(View.INVISIBLE);
	}

	// Requests counts only when the session has a non-empty userInfo and a non-empty token.
	// Otherwise all five badges are hidden, for example after a logout. It runs at the end of
	// every setData and is public, so it can also be called from outside.
	public void refreshOrderNums() {
		if (UserSession.userInfo != null &&
				!UserSession.userInfo.equals("") &&
				UserSession.userInfo.size() != 0 &&
				UserSession.userInfo.get("token") != null &&
				!UserSession.userInfo.get("token").equals("")) {

			getOrderNumTask();
		} else {
			allOrdersNum.setVisibility(View.INVISIBLE);
			pendingPaymentNum.setVisibility(View.INVISIBLE);
			tobeShippedNum.setVisibility(View.INVISIBLE);
			alreadyShippedNum.setVisibility(View.INVISIBLE);
			returnGoodsNum.setVisibility(View.INVISIBLE);

		}
	}

	// Clears the container first, so repeated binds never stack row sets. The mid may arrive as
	// any object and goes through toString and Float.parseFloat: "84", "84.0" or 84.0 all give 84,
	// while a non-numeric string throws NumberFormatException. Without a mid the container stays
	// empty, but the current rows still get counts and listeners.
	public void setData(DataMap<String, Object> data, int myPosition) {
		styleLayout.removeAllViews();
		if (data != null && data.size() != 0) {
			if (data.get("next") != null && !data.get("next").equals("")) {
				// Unchecked cast: a "next" value that is not a DataMap throws ClassCastException
				// here.
				nextData = (DataMap<String, Object>) data.get("next");// 根据key值来获取value值
			}
			if (nextData != null && nextData.size() != 0
					&& nextData.get("mid") != null
					&& !nextData.get("mid").equals("")) {
				int mid = (int) Float.parseFloat(nextData.get("mid").toString());
				// 调用显示部分UI的方法
				if (mid == 84) {
					inflateContent(context, 84);
				} else {
					inflateContent(context, 26);
				}
				// The rows were just inflated, so the header takes the current
				// UserSession.themeColor on every bind.
				headLayout.setBackgroundColor(UserSession.themeColor);
				// Positions 0 and 1 sit flush at the top. Later columns get an 8dp top gap,
				// converted to pixels by ViewAnimUtil.dip2px.
				if (myPosition < 2) {
					ViewAnimUtil.setMargins(styleLayout, 0, 0, 0, 0);
				} else {
					ViewAnimUtil.setMargins(styleLayout, 0,
							ViewAnimUtil.dip2px(context, 8.0F), 0, 0);
				}
				styleLayout.addView(contentView);
			}
		}
		// Listeners are attached after inflateContent because it replaces every layout field.
		// Wiring them earlier would leave them on the rows that were just discarded.
		refreshOrderNums();
		allOrdersLayout
				.setOnClickListener(new OrderItemClickListener(1, allOrdersLayout));
		pendingPaymentLayout.setOnClickListener(new OrderItemClickListener(2,
				pendingPaymentLayout));
		tobeShippedLayout.setOnClickListener(new OrderItemClickListener(3,
				tobeShippedLayout));
		alreadyShippedLayout.setOnClickListener(new OrderItemClickListener(4,
				alreadyShippedLayout));
		returnGoodsLayout.setOnClickListener(new OrderItemClickListener(5,
				returnGoodsLayout));
		invalidate();

	}

	// Passes orderStatus to the target screen as the "status" extra. Without a session token it
	// opens the login screen instead, and the status is dropped.
	public void startOrderList(String orderStatus, Class targetActivity) {
		if (UserSession.userInfo != null &&
				!UserSession.userInfo.equals("") &&
				UserSession.userInfo.get("token") != null &&
				!UserSession.userInfo.get("token").equals("")) {
			Intent intent = new Intent(context, targetActivity);
			intent.putExtra("status", orderStatus);
			context.startActivity(intent);
		} else {
			Intent intent=new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	// Precondition: UserSession.userInfo must be non-null, or the token lookup below throws
	// NullPointerException. refreshOrderNums checks this before calling. Keys are put in order:
	// token, then the common parameters, then "interface". A later put with the same key replaces
	// an earlier one, so "interface" always holds the count URL.
	public void getOrderNumTask() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", UserSession.userInfo.get("token"));
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.orderCountUrl);
		String orderCountParams = JsonUtils.toJson(params);
		ApiResponse orderCountRes = new ApiResponse("", context, null,
				orderCountParams);
		// The response goes to a single OrderCountCallback, built with this view and the task
		// itself.
		orderCountRes.execute(new ResponseCallback[] { new OrderCountCallback(this, orderCountRes) });
	}

}
