/*
 * Shows a paged, pull-to-refresh list of goods whose flash sale is about to start. onCreate binds
 * the views, adds a loading footer, sets scroll and header-refresh listeners, and loads from
 * offset 0. loadGoods posts a request for ten items from a given offset and gives the result to
 * StartSnapUpListLoadCallback. The package-visible flags destroyed, loading and hasMore,
 * goodsData, adapter and messageHandler are list state outside the shown methods. GoodsAdapter
 * binds each row: name, image, sales, sale and original price, balance, marketing tags and a
 * countdown.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import com.belrerel.store.common.util.CountdownUtils;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.FlowLayout;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;
import config.AppFormats;
import api.ApiUrls;
import api.CommonParams;
import image.ImageLoader;
import app.task.PublicListTask;
import app.shop.misc.ViewAnimUtil;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Title: StartSnapUpListActivity.java
 * @Description:即将推出的列表
 */
@SuppressLint("InflateParams")
public class StartSnapUpListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 控件
	 */
	View goodsListView;
	private RelativeLayout leftReturnBtn; // 左边的返回按钮
	private TextView titleNameView; // 中间的名称
	private TextView titleView;
	RelativeLayout noDataLayout;
	NewPullToRefreshView refreshView;
	ListView listView;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	/**
	 * Inflated without a parent and added as the ListView footer; it holds the loading indicator
	 * and the no-goods text.
	 */
	private View loadingFooter;
	GoodsAdapter adapter;

	/**
	 * 是否已销毁
	 */
	boolean destroyed = false;

	/**
	 * 正在加载首页数据 或者数据还在提交中
	 */
	boolean loading = false;

	/**
	 * 还有更多的数据需要加载
	 */
	boolean hasMore = true;

	/**
	 * Set to null in onCreate before the first load.
	 */
	ArrayList<DataMap<String, Object>> goodsData = null;

	/**
	 * Its messages are removed and the field is set to null in onDestroy, so any later use must
	 * check for null.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new StartSnapUpRefreshHandler(this);

	/*
	 * 初始化控件
	 */
	private void initViews() {
		LayoutInflater layoutInflater = getLayoutInflater();
		goodsListView = findViewById(R.id.goods_list);

		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn); // 本地的返回键
		titleNameView = (TextView) this.findViewById(R.id.title_name); // 中间的标题
		titleView = (TextView) this.findViewById(R.id.the_title);
		noDataLayout = (RelativeLayout) this.findViewById(R.id.no_data_layout);
		refreshView = (NewPullToRefreshView) this.findViewById(R.id.refresh_view);
		listView = (ListView) this.findViewById(R.id.list_view);

		// No parent is given because the view is added as a list footer, which gives it its layout
		// params.
		loadingFooter = layoutInflater.inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);

		leftReturnBtn.setVisibility(View.VISIBLE);
		titleNameView.setVisibility(View.VISIBLE);
		// 设置标题
		titleNameView.setText(getResources().getString(R.string.the_earlystart));
		// The plain title is hidden because this screen shows its title in titleNameView.
		titleView.setVisibility(View.GONE);
		leftReturnBtn.setOnClickListener(this);
		// The 5dp divider is converted to pixels for setDividerHeight.
		listView.setDividerHeight(ViewAnimUtil.dip2px(StartSnapUpListActivity.this, 5));

	}

	/**
	 * 加载即将开始的商品列表
	 */
	public void loadGoods(int count, ViewGroup loadingParent, boolean forceRefreshFromServer) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// num is the page size and count is the start offset. Common params are added after these
		// keys, so a common param with the same name replaces them.
		params.put("num", 10);
		params.put("count", count);
		params.put("interface", ApiUrls.SNAP_UP_LIST_INTERFACE);
		params.putAll(CommonParams.getParams());
		String paramStr = JsonUtils.toJson(params);

		// loadingParent is where the task shows its loading state; forceRefreshFromServer is
		// passed on to the callback.
		PublicListTask getGoodsTask = new PublicListTask("", this, loadingParent, paramStr);

		getGoodsTask.execute(new StartSnapUpListLoadCallback(this, getGoodsTask, forceRefreshFromServer));
	}

	@Override
	public void onClick(View v) {
		// 唯一的点击事件是返回键
		ViewAnimUtil.scaleView(leftReturnBtn, 0.95f);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_goods_list_layout);

		ActivityUtil.applyTheme(this, getResources().getColor(R.color.white));

		goodsData = null;
		initViews();

		// The footer is added before any adapter is set; on older platform versions addFooterView
		// must come before setAdapter.
		listView.addFooterView(loadingFooter);

		listView.setOnScrollListener(new StartSnapUpScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new StartSnapUpRefreshListener(this));

		// The first page starts at offset 0 and forces a server refresh.
		loadGoods(0, (ViewGroup) goodsListView, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁活动
		destroyed = true;
		// 销毁事件处理
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
			messageHandler = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * @Title: StartSnapUpListActivity.java
	 * @Description:适配器
	 */
	class GoodsAdapter extends BaseAdapter {

		Context context;
		final StartSnapUpListActivity activity = StartSnapUpListActivity.this;
		ArrayList<DataMap<String, Object>> goodsList;
		private LayoutInflater inflater = null;

		class ViewHolder {

			public RelativeLayout itemLayout;
			public ImageView pictureView;
			public TextView describeText;
			public TextView originalPriceText;
			public TextView snapUpButton;
			public TextView dayText;
			public TextView hourText;
			public TextView minuteText;
			public TextView secondText;
			public TextView salesText;

			// 即将开始的view
			public TextView statusText;
			public TextView dayLabel;

			// 营销活动
			public FlowLayout marketingFlowLayout;
			public LinearLayout priceLayout;
			public LinearLayout balanceLayout;

			public TextView priceText;
			public TextView priceDecimalText;
			public TextView addSignText;
			public TextView balanceText;
		}

		/**
		 * Keeps the given list reference as is and caches an inflater from the context.
		 */
		public GoodsAdapter(Context context, ArrayList<DataMap<String, Object>> goodsList) {
			super();
			this.context = context;
			this.goodsList = goodsList;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows only the footer.
			return (goodsList != null) ? goodsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through ViewHolder tags, so each field below must be set on every
			// call or it keeps the previous row's value.
			ViewHolder vh = null;

			if (convertView == null) {
				vh = new ViewHolder();
				convertView = this.inflater.inflate(R.layout.start_snapup_item, null);
				vh.itemLayout = (RelativeLayout) convertView.findViewById(R.id.start_snapup_item_lay);
				vh.pictureView = (ImageView) convertView.findViewById(R.id.start_snapup_item_pic);
				vh.describeText = (TextView) convertView.findViewById(R.id.start_snapup_item_describe);
				vh.originalPriceText = (TextView) convertView.findViewById(R.id.start_snapup_item_original_price);
				vh.salesText = (TextView) convertView.findViewById(R.id.start_snapup_item_sale_amount);
				vh.snapUpButton = (TextView) convertView.findViewById(R.id.start_Snapped);
				vh.marketingFlowLayout = (FlowLayout) convertView.findViewById(R.id.the_cutmarketing_flowlayout);
				vh.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
				vh.balanceLayout = (LinearLayout) convertView.findViewById(R.id.balance_layout);

				vh.priceText = (TextView) convertView.findViewById(R.id.price);
				vh.priceDecimalText = (TextView) convertView.findViewById(R.id.price_decimal_part);
				vh.addSignText = (TextView) convertView.findViewById(R.id.the_add_sign);
				vh.balanceText = (TextView) convertView.findViewById(R.id.the_balance);

				vh.statusText = (TextView) convertView.findViewById(R.id.start_early_status);
				vh.dayText = (TextView) convertView.findViewById(R.id.start_early_day);
				vh.dayLabel = (TextView) convertView.findViewById(R.id.day_tv);
				vh.hourText = (TextView) convertView.findViewById(R.id.start_early_hour);
				vh.minuteText = (TextView) convertView.findViewById(R.id.start_early_minute);
				vh.secondText = (TextView) convertView.findViewById(R.id.start_early_second);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Resets visibility to the defaults before binding, because a recycled row may carry
			// the state of another item.
			vh.marketingFlowLayout.setVisibility(View.GONE);
			vh.priceLayout.setVisibility(View.VISIBLE);
			vh.originalPriceText.setVisibility(View.GONE);
			vh.balanceLayout.setVisibility(View.GONE);
			vh.addSignText.setVisibility(View.GONE);

			if (goodsList != null && goodsList.size() != 0) {
				// 商品名称
				if (goodsList.get(position).get("gname") != null && !goodsList.get(position).get("gname").equals("")) {
					vh.describeText.setText(goodsList.get(position).get("gname").toString());
				} else {
					vh.describeText.setText("");
				}
				// 加载图片
				String pictureUrl = "";
				if (goodsList.get(position).get("gimg") != null && !goodsList.get(position).get("gimg").equals("")) {
					pictureUrl = goodsList.get(position).get("gimg").toString();
				}
				// The URL is stored as the image view's tag so a recycled row does not reload the
				// same image; an item without "gimg" uses an empty URL.
				if (!pictureUrl.equals(vh.pictureView.getTag())) {
					vh.pictureView.setTag(pictureUrl);
					ImageLoader.displayImage(pictureUrl, vh.pictureView, ImageView.ScaleType.CENTER_CROP);
				}
				// 销量
				int sales = 0;
				// Sales are parsed as a float and truncated: "12.7" shows 12. A missing or zero
				// value shows 0, and a non-numeric string throws NumberFormatException.
				if (goodsList.get(position).get("sales") != null && !goodsList.get(position).get("sales").equals("") && Float.parseFloat(goodsList.get(position).get("sales").toString()) != 0) {
					sales = (int) Float.parseFloat(goodsList.get(position).get("sales").toString());
				}
				vh.salesText.setText(String.format(context.getResources().getString(R.string.sales_volume), sales));

				// 商品的售价
				float price = 0;
				if (goodsList.get(position).get("dprice") != null && !goodsList.get(position).get("dprice").equals("") && Float.parseFloat(goodsList.get(position).get("dprice").toString()) != 0) {
					price = Float.parseFloat(goodsList.get(position).get("dprice").toString());
				}

				// 原价 当售价不为0并且原价不为0的时候才显示原价
				float oprice = 0;
				if (goodsList.get(position).get("price") != null && !goodsList.get(position).get("price").equals("") && Float.parseFloat(goodsList.get(position).get("price").toString()) != 0) {
					oprice = Float.parseFloat(goodsList.get(position).get("price").toString());
				}
				// With both prices non-zero, the original price is shown struck through. With sale
				// price 0 and price 59.9, the main price becomes 59.9 and no original price is
				// shown.
				if (price != 0 && oprice != 0) {
					vh.originalPriceText.setVisibility(View.VISIBLE);
					vh.originalPriceText.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(oprice));
					vh.originalPriceText.getPaint().setFlags(vh.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				} else if (price == 0) {
					price = oprice;
				}

				// 价格
				int integerPrice = (int) Math.floor(price);
				vh.priceText.setText(integerPrice + "");
				vh.priceDecimalText.setText("." + ViewAnimUtil.getDecimalPart(price, integerPrice));

				// 余额
				int remain = 0;
				if (goodsList.get(position).get("balance") != null && !goodsList.get(position).get("balance").equals("") && Float.parseFloat(goodsList.get(position).get("balance").toString()) != 0) {
					// The balance is truncated to an int; only a positive value shows the balance
					// block.
					remain = (int) Float.parseFloat(goodsList.get(position).get("balance").toString());
				}
				if (remain > 0) {
					vh.balanceLayout.setVisibility(View.VISIBLE);
					// A positive price shows price + balance with the plus sign; otherwise only
					// the balance is shown.
					if (price > 0) {
						vh.priceLayout.setVisibility(View.VISIBLE);
						vh.addSignText.setVisibility(View.VISIBLE);
					} else {
						vh.priceLayout.setVisibility(View.GONE);
						vh.addSignText.setVisibility(View.GONE);
					}
					vh.balanceText.setText(remain + "");
				} else {
					vh.balanceLayout.setVisibility(View.GONE);
				}

				// 营销活动
				if (goodsList.get(position).get("cutmarketing") != null && !goodsList.get(position).get("cutmarketing").equals("")) {
					// The flow layout is cleared before adding tags, because a recycled row may
					// still hold another item's tags.
					ArrayList<DataMap<String, Object>> marketingList = (ArrayList<DataMap<String, Object>>) goodsList.get(position).get("cutmarketing");
					if (marketingList != null && marketingList.size() != 0) {
						vh.marketingFlowLayout.setVisibility(View.VISIBLE);
						vh.marketingFlowLayout.removeAllViews();
						for (int i = 0; i < marketingList.size(); i++) {
							if (marketingList.get(i).get("marketing_name") != null && !marketingList.get(i).get("marketing_name").equals("")) {
								String marketingName = marketingList.get(i).get("marketing_name").toString();
								View marketingButtonView = inflater.inflate(R.layout.goods_sales_promotion_item_textview2, vh.marketingFlowLayout, false);
								TextView theType = (TextView) marketingButtonView.findViewById(R.id.the_type);

								String type = "";
								if (marketingList.get(i).get("marketing_type") != null && !marketingList.get(i).get("marketing_type").equals("")) {
									type = marketingList.get(i).get("marketing_type").toString();
								}

								// Type "3" gets the pink background, "2" the yellow one, and any
								// other or missing type the main-tone one.
								if (type.equals("3")) {
									theType.setBackgroundResource(R.drawable.gradient_ellipse_pink_background_bg);
								} else if (type.equals("2")) {
									theType.setBackgroundResource(R.drawable.gradient_ellipse_yellow_background_bg);
								} else {
									theType.setBackgroundResource(R.drawable.gradient_ellipse_maintone_background_bg);
								}
								theType.setText(marketingName);
								vh.marketingFlowLayout.addView(marketingButtonView);
							}
						}
					}
				}

				// 当抢购倒计时需要显示的时候
				if (goodsList.get(position).get("start") != null && !goodsList.get(position).get("start").equals("") && Float.parseFloat(goodsList.get(position).get("start").toString()) > 0
						&& goodsList.get(position).get("end") != null && !goodsList.get(position).get("end").equals("") && Float.parseFloat(goodsList.get(position).get("end").toString()) > 0) {
					String the_one_text = goodsList.get(position).get("start").toString().replace(" ", "");
					String the_two_text = goodsList.get(position).get("end").toString().replace(" ", "");

					long the_one_time = Long.parseLong(the_one_text);
					long the_two_time = Long.parseLong(the_two_text);

					// limit, arrive and end are the texts for statusText; start, the_over and
					// ended are for the snap-up button.
					String limit = getResources().getString(R.string.limit_start_time);
					String arrive = getResources().getString(R.string.limit_time);
					String end = getResources().getString(R.string.ended);

					String start = getResources().getString(R.string.start_soon);
					String the_over = getResources().getString(R.string.the_quick_buying);
					String ended = getResources().getString(R.string.ended);

					CountdownUtils.updateCountdownStatus(StartSnapUpListActivity.this, 1000, the_one_time, the_two_time, vh.statusText, limit, arrive, end, vh.snapUpButton, start, the_over, ended, null, vh.dayText,
							vh.dayLabel, vh.hourText, vh.minuteText, vh.secondText);

				} else {
					// With no valid times, the countdown shows all zeros, the day fields are
					// hidden and the button is disabled.
					vh.dayText.setVisibility(View.GONE);
					vh.dayLabel.setVisibility(View.GONE);
					vh.dayText.setText("00");
					vh.hourText.setText("00");
					vh.minuteText.setText("00");
					vh.secondText.setText("00");
					vh.snapUpButton.setEnabled(false);
				}

				// New listeners are attached on every bind with the current position, so a
				// recycled row never keeps the old item's position.
				vh.snapUpButton.setOnClickListener(new SnapUpJoinClickListener(this, position));
				vh.itemLayout.setOnClickListener(new SnapUpDetailClickListener(this, position));

			}

			return convertView;
		}

	}

}
