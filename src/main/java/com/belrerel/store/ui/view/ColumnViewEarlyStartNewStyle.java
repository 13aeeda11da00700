/*
 * Renders one rush-buy column card inside a row of an outer list, in one of three layouts picked
 * by the numeric mid of the bound data: 107 and 109 show a single product, and 108 shows a
 * horizontally scrolling list of products. bindData pulls the next map and its goodsList out of
 * the row data and calls buildItemView. buildItemView inflates the card for the style, creates a
 * Handler holding that card's views, and sends it MSG_WHAT_COUNTDOWN_TIMER at once. bindGoodsItem
 * fills one product's views (name, image, current and struck-through old price, sales, countdown)
 * and attaches click listeners; the 108 adapter calls it for each row. Fields carry state between
 * these calls, so bindData must run before a card is built or bound.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import config.AppFormats;
import com.belrerel.store.common.util.CountdownUtils;
import com.belrerel.store.ui.view.controls.HorizontalListView;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;

/**
 * 抢购的多种样式的View
 */
@SuppressLint({ "NewApi", "InflateParams", "HandlerLeak" })
public class ColumnViewEarlyStartNewStyle extends LinearLayout {
	
	Context context = null;
	LinearLayout styleLayout;
	private View itemView;
	// The next map of the latest bind; it supplies the title (mname), the goodsList and the style
	// (mid).
	private DataMap<String, Object> nextData = null;
	ArrayList<DataMap<String, Object>> goodsList = null;
	boolean isReady = false;
	// Created only for style 108; the other styles keep their views inside their Handler.
	HorizontalItemAdapter adapter;
	// The outer ListView given to bindData; style 108 hands it on to the horizontal list.
	private ListView listView;
	// Replaced on every buildItemView, so it always belongs to the current card.
	Handler messageHandler;
	// Sent straight after each Handler is created.
	final static int MSG_WHAT_COUNTDOWN_TIMER = 1;
	// Sent when a product's start or end time is missing, empty or not above zero.
	final static int MSG_WHAT_INFO_DATA_ERROR = 2;
	
	public ColumnViewEarlyStartNewStyle(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	public ColumnViewEarlyStartNewStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewEarlyStartNewStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}
	
	private void initView(Context context) {
		// styleLayout is the container for the card, and it holds at most one card because both
		// this method and bindData empty it first.
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		styleLayout = (LinearLayout)findViewById(R.id.view_style_layout);
		styleLayout.setVisibility(View.VISIBLE);
		styleLayout.removeAllViews();
	}
	
	/**
	 * 构建item布局
	 * @param context
	 * @param style	类型
	 */
	private void buildItemView(Context context, int style) {
		// The 107 and 109 branches read almost the same ids; only 107 reads the title, and only
		// 109 reads a progress bar.
		if (style == 107) {
			itemView = LayoutInflater.from(context).inflate(R.layout.column_item_lay_earlystart_newstyle1, null);
			TextView columnTitle = (TextView)itemView.findViewById(R.id.the_earlystart);
			TextView moreGoodsTv = (TextView)itemView.findViewById(R.id.more_goods_tv);
			ImageView quickBuyImage = (ImageView)itemView.findViewById(R.id.goods_image);
			TextView goodsName = (TextView)itemView.findViewById(R.id.goods_content);
			TextView priceText = (TextView)itemView.findViewById(R.id.price);
			TextView oldPriceText = (TextView)itemView.findViewById(R.id.old_price);
			TextView salesVolumeText = (TextView)itemView.findViewById(R.id.sales_volume);
			TextView promotionText = (TextView)itemView.findViewById(R.id.sales_promotion_textview);			
			TextView quickBuyText = (TextView)itemView.findViewById(R.id.quick_buying_btn);
			TextView statusText = (TextView)itemView.findViewById(R.id.start_early_status);
			TextView dayText = (TextView)itemView.findViewById(R.id.start_early_day);
			TextView dayTv = (TextView)itemView.findViewById(R.id.day_tv);
			TextView hourText = (TextView)itemView.findViewById(R.id.start_early_hour);
			TextView minuteText = (TextView)itemView.findViewById(R.id.start_early_minute);
			TextView secondText = (TextView)itemView.findViewById(R.id.start_early_second);
			// A missing or empty mname gives an empty title.
			if (nextData != null && nextData.get("mname") != null && !nextData.get("mname").equals("")) {
				columnTitle.setText(nextData.get("mname").toString());
			} else {
				columnTitle.setText("");
			}
			
			// 创建数据处理的handler对象
			messageHandler = new NewStyleTimerHandler(ColumnViewEarlyStartNewStyle.this, style, moreGoodsTv, quickBuyImage,
					goodsName, priceText, oldPriceText, salesVolumeText, promotionText, quickBuyText, 
					statusText, dayText, dayTv, hourText, minuteText, secondText);
			// The views are local to this branch, so the Handler is the only holder of them after
			// this call.
			messageHandler.sendEmptyMessage(MSG_WHAT_COUNTDOWN_TIMER);
			
		} else if (style == 108) {		// 横滑样式
			itemView = LayoutInflater.from(context).inflate(R.layout.column_item_lay_earlystart_newstyle2, null);
			TextView columnTitle = (TextView)itemView.findViewById(R.id.the_earlystart);
			HorizontalListView horizontalList = (HorizontalListView)itemView.findViewById(R.id.myhsrollview);
			if (nextData != null && nextData.get("mname") != null && !nextData.get("mname").equals("")) {
				columnTitle.setText(nextData.get("mname").toString());
			} else {
				columnTitle.setText("");
			}
			
			// 创建数据处理的handler对象
			messageHandler = new NewStyleRefreshHandler(ColumnViewEarlyStartNewStyle.this);
			// The style is passed in the adapter's position argument; getView later passes it on
			// to bindGoodsItem as the style.
			adapter = new HorizontalItemAdapter(goodsList, style, messageHandler);
			horizontalList.setAdapter(adapter);
			horizontalList.setListView(listView);
			horizontalList.setOnItemClickListener(new NewStyleItemClickListener(ColumnViewEarlyStartNewStyle.this, context));
			messageHandler.sendEmptyMessage(MSG_WHAT_COUNTDOWN_TIMER);
			
		} else if (style == 109) {
			itemView = LayoutInflater.from(context).inflate(R.layout.column_item_lay_earlystart_newstyle3, null);
			TextView moreGoodsTv = (TextView)itemView.findViewById(R.id.more_goods_tv);
			ImageView bigImage = (ImageView)itemView.findViewById(R.id.goods_image);
			TextView goodsName = (TextView)itemView.findViewById(R.id.goods_content);
			TextView priceText = (TextView)itemView.findViewById(R.id.price);
			TextView oldPriceText = (TextView)itemView.findViewById(R.id.old_price);
			TextView salesVolumeText = (TextView)itemView.findViewById(R.id.sales_volume);
			TextView promotionText = (TextView)itemView.findViewById(R.id.sales_promotion_textview);
			ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
			TextView quickBuyText = (TextView)itemView.findViewById(R.id.quick_buying_btn);
			TextView statusText = (TextView)itemView.findViewById(R.id.start_early_status);
			TextView dayText = (TextView)itemView.findViewById(R.id.start_early_day);
			TextView dayTv = (TextView)itemView.findViewById(R.id.day_tv);
			TextView hourText = (TextView)itemView.findViewById(R.id.start_early_hour);
			TextView minuteText = (TextView)itemView.findViewById(R.id.start_early_minute);
			TextView secondText = (TextView)itemView.findViewById(R.id.start_early_second);
			
			// Same set of views as 107 plus the ProgressBar, without the title.
			messageHandler = new NewStyleCountdownHandler(ColumnViewEarlyStartNewStyle.this, style, moreGoodsTv, bigImage,
					goodsName, priceText, oldPriceText, salesVolumeText, promotionText, progressBar, quickBuyText,
					statusText, dayText, dayTv, hourText, minuteText, secondText);
			messageHandler.sendEmptyMessage(MSG_WHAT_COUNTDOWN_TIMER);
		}
	}
	
	/**
	 * 抢购商品绑定
	 * @param goodsList	
	 * @param postion	索引
	 * @param style		抢购样式
	 * @param goodsImage	商品图片
	 * @param goodsName		商品名称
	 * @param priceText		现价
	 * @param oldPriceText	原价
	 * @param salesVolumeText	销量
	 * @param promotionText		促销
	 */
	final void bindGoodsItem(ArrayList<DataMap<String, Object>> goodsList, int postion, int style, TextView columnTitle, ImageView goodsImage, TextView goodsName, 
			TextView priceText, TextView oldPriceText, TextView salesVolumeText, TextView promotionText, ProgressBar progressBar,
			TextView quickBuyText, ImageView quicklyImage, TextView statusText, TextView dayText, TextView dayTv, TextView hourText, 
			TextView minuteText, TextView secondText, Handler handler) {
		// Promotion text is hidden for every style; nothing below shows it again.
		promotionText.setVisibility(View.GONE);
		
		// 商品详情
		if (goodsList.get(postion).get("gname") != null && !goodsList.get(postion).get("gname").equals("")) {
			goodsName.setText(goodsList.get(postion).get("gname").toString());
		}
		
	    // 图片
		String imgUrl = "";
		// A missing or empty gimg leaves imgUrl empty, and that empty URL is still handed to
		// ImageLoader.
		if (goodsList.get(postion).get("gimg") != null && !goodsList.get(postion).get("gimg").equals("")) {
			imgUrl = goodsList.get(postion).get("gimg").toString();
		}
		// The tag stores the URL last loaded into this ImageView, so a recycled row showing the
		// same product skips a second load.
		if (!imgUrl.equals(goodsImage.getTag())) {
			goodsImage.setTag(imgUrl);
			ImageLoader.displayImage(imgUrl, goodsImage, ImageView.ScaleType.CENTER_CROP);	
		}
	
		// 现价
		float dprice = 0;
		// Missing, empty or zero values leave the price at 0; for example "19.9" becomes 19.9f and
		// is shown through AppFormats.priceFormat.
		if (goodsList.get(postion).get("dprice") != null && !goodsList.get(postion).get("dprice").equals("")) {
			if (Float.parseFloat(goodsList.get(postion).get("dprice").toString()) != 0) {
				String priceStr = goodsList.get(postion).get("dprice").toString();
				dprice = Float.parseFloat(priceStr);
			}
		}

		// 原价
		float price = 0;
		if (goodsList.get(postion).get("price") != null && !goodsList.get(postion).get("price").equals("")) {
			if (Float.parseFloat(goodsList.get(postion).get("price").toString()) != 0) {
				String priceStr = goodsList.get(postion).get("price").toString();
				price = Float.parseFloat(priceStr);
			}
		}
		
		// Style 108 shows the current price without the currency symbol; the old price always
		// carries it.
		if (style == 108) {
			priceText.setText(AppFormats.priceFormat.format(dprice));
		} else {
			priceText.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(dprice));
		}
		oldPriceText.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat.format(price));
		// ORs the strike-through bit into the existing paint flags, so flags already set on the
		// paint are kept.
		oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		// 显示销量进度或销量
		if (progressBar == null || style == 107) {
			if (goodsList.get(postion).get("sales") != null && !goodsList.get(postion).get("sales").equals("")) {
				String saleVolume = goodsList.get(postion).get("sales").toString();
				salesVolumeText.setText(context.getResources().getString(R.string.sold_goods) + saleVolume + context.getResources().getString(R.string.amount_piece));
			}
		} else {
			if (style == 108 || style == 109) {
				// The bar is scaled to inventory and filled to sales; for example inventory "200"
				// and sales "50" fill a quarter of it. The bar is made visible only when sales is
				// present too.
				if (goodsList.get(postion).get("inventory") != null && !goodsList.get(postion).get("inventory").equals("")) {
					String inventory = goodsList.get(postion).get("inventory").toString();
					progressBar.setMax(Integer.parseInt(inventory));
					
					if (goodsList.get(postion).get("sales") != null && !goodsList.get(postion).get("sales").equals("")) {
						String saleVolume = goodsList.get(postion).get("sales").toString();
						if (style == 109) {
							// Style 109 uses sold_goods1 as the prefix, while 108 uses sold_goods.
							salesVolumeText.setText(context.getResources().getString(R.string.sold_goods1) + saleVolume + context.getResources().getString(R.string.amount_piece));
						} else {
							salesVolumeText.setText(context.getResources().getString(R.string.sold_goods) + saleVolume + context.getResources().getString(R.string.amount_piece));
						}
						int sales = Integer.parseInt(saleVolume);
						progressBar.setProgress(sales);	
						progressBar.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		// 显示倒计时
		if (goodsList != null && goodsList.size() != 0
				&& goodsList.get(postion).get("start") != null && !goodsList.get(postion).get("start").equals("") && 
				Float.parseFloat(goodsList.get(postion).get("start").toString()) > 0
				&& goodsList.get(postion).get("end") != null && !goodsList.get(postion).get("end").equals("") && 
				Float.parseFloat(goodsList.get(postion).get("end").toString()) > 0) {
			
			// Spaces are stripped because Long.parseLong rejects whitespace that Float.parseFloat
			// accepted in the check above.
			String startTime =  goodsList.get(postion).get("start").toString().replace(" ", "");
			String endTime =  goodsList.get(postion).get("end").toString().replace(" ", "");
			long startMillisInFuture = Long.parseLong(startTime);
			long endMillisInFuture = Long.parseLong(endTime);
			String prestartStr = getResources().getString(R.string.limit_start_time);
			String glovesStr = getResources().getString(R.string.limit_time);
			// The past label and the end label both come from R.string.ended.
			String pastStr = getResources().getString(R.string.ended);
			String quicklyStr = getResources().getString(R.string.start_soon);
			String buyingStr = getResources().getString(R.string.the_quick_buying);
			String endStr = getResources().getString(R.string.ended);
			// 更新时间
			CountdownUtils.updateCountdownStatus(context, style, startMillisInFuture, endMillisInFuture,
					statusText, prestartStr, glovesStr, pastStr, quickBuyText, 
					quicklyStr, buyingStr, endStr, quicklyImage, dayText, dayTv, hourText, minuteText, secondText);
			
		} else {	// 数据出错
			// The adapter passes a null handler, so rows of style 108 only get the zeroed display.
			if (handler != null) {
				handler.sendEmptyMessage(MSG_WHAT_INFO_DATA_ERROR);
			}
			// The day fields are hidden and hours, minutes and seconds read 00, so a reused view
			// drops the earlier countdown.
			dayText.setVisibility(View.GONE);
			dayTv.setVisibility(View.GONE);
			dayText.setText("0");
			hourText.setText("00");
			minuteText.setText("00");
			secondText.setText("00");
		}
		
		// 抢购点击
		if (quicklyImage != null && style == 108) {
			quicklyImage.setOnClickListener(new NewStyleBuyClickListener(ColumnViewEarlyStartNewStyle.this, goodsList, postion));
		}
		
		// 抢购点击(样式107, 109)
		if (quickBuyText != null && (style == 107 || style == 109)) {
			quickBuyText.setOnClickListener(new NewStyleLoginBuyListener(ColumnViewEarlyStartNewStyle.this, goodsList, postion));
		}
		
		// 标题点击(样式107, 109)
		if (columnTitle != null && (style == 107 || style == 109)) {
			columnTitle.setOnClickListener(new NewStyleSnapUpClickListener(ColumnViewEarlyStartNewStyle.this));
		}
		
		// 整体点击事件(样式107, 109)
		if (itemView != null && (style == 107 || style == 109)) {
			// itemView is the card built for this view, so the whole-card listener is set on the
			// single card of 107 or 109.
			itemView.setOnClickListener(new NewStyleGoodsClickListener(ColumnViewEarlyStartNewStyle.this, goodsList, postion));
		}
	}
	
	/**
	 * 数据绑定
	 * @param info 数据Map
	 * @param index 索引值
	 * @param listView ListView
	 */
	public void bindData(DataMap<String, Object> info, int index, ListView listView) {
		// Stored before any early return, because buildItemView reads it for style 108.
		this.listView = listView;
		styleLayout.removeAllViews();
		// Empty or null info leaves the container with no card.
		if (info == null || info.size() == 0) {
			invalidate();
			return;
		}
		// Cleared before parsing so that values from an earlier row are never reused.
		nextData = null;
		goodsList = null;
		itemView = null;
		if (info.get("next") != null && !info.get("next").equals("")) {
			// nextData, goodsList and the card are cleared first, so a bind without them shows
			// no card.
			nextData = (DataMap<String, Object>)info.get("next");
		}
		if (nextData == null || nextData.size() == 0) {
			invalidate();
			return;
		}
		if (nextData.get("goodsList") != null && !nextData.get("goodsList").equals("")) {
			goodsList = (ArrayList<DataMap<String, Object>>)nextData.get("goodsList");
		}
		if (nextData.get("mid") != null && !nextData.get("mid").equals("")) {
			// mid may come as a float string; for example "109.0" gives style 109. Any other value
			// builds no card, but the margins are still applied.
			int style = (int)Float.parseFloat(nextData.get("mid").toString());
			// No card is built without products, so the card layouts can always read
			// goodsList.get(0) safely.
			if (goodsList != null && goodsList.size() != 0) {
				buildItemView(context, style);
			}
			// Indexes 0 and 1 get no top gap; later rows get 8dp, converted to pixels.
			if (index < 2) {
				ViewAnimUtil.setMargins(styleLayout, 0, 0, 0, 0);
			} else {
				ViewAnimUtil.setMargins(styleLayout, 0, ViewAnimUtil.dip2px(context, 8), 0, 0);
			}
			if (itemView != null) {
				styleLayout.addView(itemView);
			}
		}
		invalidate();
	}
	
	/**
	 * 横滑样式抢购的适配器类
	 *
	 */
	class HorizontalItemAdapter extends BaseAdapter {
		/**
		 * The view's messageHandler; getView sends it MSG_WHAT_INFO_DATA_ERROR when there are no
		 * items.
		 */
		private Handler handler;
		private LayoutInflater inflater = null;
		private ArrayList<DataMap<String, Object>> items;
		/**
		 * Holds the style passed in by buildItemView, not a row index.
		 */
		private int position;
		
		public HorizontalItemAdapter(ArrayList<DataMap<String, Object>> items, int position, Handler handler) {
			this.items = items;
			this.position = position;
			this.handler = handler;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			int count = 0;
			// A null list counts as zero rows.
			if (items != null) count = items.size();
			return count;
		}

		@Override
		public Object getItem(int postion) {
			return items.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// A new row inflates its layout once and caches the views in an ItemHolder tag; a
			// recycled row reads them back from the tag.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.column_item_lay_earlystart_newstyle2_item, null);
				holder.container = (LinearLayout)convertView.findViewById(R.id.earlystart_column_item_lay2);
				holder.goodsImage = (ImageView)convertView.findViewById(R.id.goods_image);
				holder.goodsName = (TextView)convertView.findViewById(R.id.goods_content);
				holder.priceText = (TextView)convertView.findViewById(R.id.price);
				holder.oldPriceText = (TextView)convertView.findViewById(R.id.old_price);
				holder.salesVolumeText = (TextView)convertView.findViewById(R.id.sales_volume);
				holder.promotionText = (TextView)convertView.findViewById(R.id.sales_promotion_textview);
				holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progress_bar);
				holder.quickBuyImage = (ImageView)convertView.findViewById(R.id.quick_buying_img);
				holder.statusText = (TextView)convertView.findViewById(R.id.start_early_status);
				holder.dayText = (TextView)convertView.findViewById(R.id.start_early_day);
				holder.dayTv = (TextView)convertView.findViewById(R.id.day_tv);
				holder.hourText = (TextView)convertView.findViewById(R.id.start_early_hour);
				holder.minuteText = (TextView)convertView.findViewById(R.id.start_early_minute);
				holder.secondText = (TextView)convertView.findViewById(R.id.start_early_second);
				
				convertView.setTag(holder); 
				
			} else {
				holder = (ItemHolder)convertView.getTag();
			}
			
			if (items != null && items.size() != 0) {
				// Null is passed for title, buy text and handler, so only the quick-buy image gets
				// a click listener and data errors are not sent to the handler.
				bindGoodsItem(items, postion, position, null, holder.goodsImage, holder.goodsName, holder.priceText, 
						holder.oldPriceText, holder.salesVolumeText, holder.promotionText, 
						holder.progressBar, null, holder.quickBuyImage, holder.statusText, holder.dayText, holder.dayTv, 
						holder.hourText, holder.minuteText, holder.secondText, null);
			} else {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_WHAT_INFO_DATA_ERROR);
				}
			}
			
			return convertView;
		}
		
		/**
		 *	用来缓存item组件的容器
		 */
		class ItemHolder {
			public LinearLayout container;
			public ImageView goodsImage;
			public ImageView quickBuyImage;
			public TextView goodsName;
			public TextView priceText;
			public TextView oldPriceText;
			public TextView salesVolumeText;
			public TextView promotionText;
			public ProgressBar progressBar;
			public TextView statusText;
			public TextView dayText;
			public TextView dayTv;
			public TextView hourText;
			public TextView minuteText;
			public TextView secondText;
		}
	}	
}
