/*
 * Shows a block of goods as a grid of product cards. Each constructor inflates a shared column
 * layout and looks up its list, grids and title parts. setPosition then hides all of them, reads
 * the title and the nested "next" map, and shows only the plain grid, filled by the inner adapter.
 * The adapter binds each goods map to a recycled card: name, image, a price picked from the
 * discount and normal price, an optional cash-back amount, promotion tags, and click listeners for
 * the card and its cart icon.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;

/**
 * 大家买板块
 * 
 */
@SuppressLint({"NewApi", "InflateParams"})
public class ColumnViewEveryoneBuys extends LinearLayout{
	
	View columnLayout;
	// Kept for resource lookups and for the adapter's inflater service.
	Context context;
	
	private ListViewForScrollView listView;//列表
	private GridViewForScrollView gridView;//网格
	private LineGridViewForScrollView lineGridView;//分割线网格
	private View titleLayout;//标题布局
	private ImageView everyoneBuysImage;//大家买标签
	private TextView title;//标题
	private LinearLayout titleLayout2;//标题布局2
	private EveryoneBuysAdapter adapter;//数据适配器
	
	// Grid column count; it starts at 1, and setPosition sets it to 2 when the nested mid is 16.
	private int columns = 1;//显示列数
	
	// Both fields are filled by setPosition from the "next" key and read when the adapter is
	// built.
	private DataMap<String, Object> nextData = null;//下一级
	private ArrayList<DataMap<String, Object>> goodsList = null;//商品列表
	
	public ColumnViewEveryoneBuys(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	public ColumnViewEveryoneBuys(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	public ColumnViewEveryoneBuys(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}
	
	// Inflates column_layout attached to this view, so the ids below are found inside it; every
	// constructor runs this before setPosition can use the fields.
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		
		columnLayout = findViewById(R.id.column_layout);
		listView = (ListViewForScrollView)findViewById(R.id.listview);
		gridView = (GridViewForScrollView)findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView)findViewById(R.id.mylinegrid);
		titleLayout = findViewById(R.id.column_title_layout);
		title = (TextView)findViewById(R.id.column_title);
		everyoneBuysImage = (ImageView)findViewById(R.id.everbuys);
		titleLayout2 = (LinearLayout)findViewById(R.id.column_title_lay2);
		
	}
	
	/**
	 * 判断数据设置样式
	 */
	public void setPosition(DataMap<String, Object> data){
		// Everything starts hidden, so a null or empty map leaves the block blank; only the parts
		// the data supports are shown again below.
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.GONE);
		everyoneBuysImage.setVisibility(View.GONE);
		
		
		if(data == null || data.size() == 0){
			return;
		}
		
		// A missing or empty mname falls back to the built-in title string.
		if(data.get("mname") != null && !data.get("mname").equals("")){
			title.setText(data.get("mname").toString());
		}else{
			title.setText(context.getResources().getString(R.string.the_everyone_buying));
		}
			
		
		if(data.get("next") != null && !data.get("next").equals("")){
			nextData = (DataMap<String, Object>)data.get("next");
		}
		
		if(nextData != null && nextData.size() != 0){
			if(nextData.get("goodsList") != null && !nextData.get("goodsList").equals("")){
				goodsList = (ArrayList<DataMap<String, Object>>)nextData.get("goodsList");
			}
			
			// The title row shows only when at least one goods entry exists.
			if(goodsList != null && goodsList.size() != 0){
				titleLayout.setVisibility(View.VISIBLE);
			}
			
			if(nextData.get("mid") != null && !nextData.get("mid").equals("")){
				// The grid is shown only when the nested map has a mid; the value is parsed as a
				// float and truncated, so "16" and "16.0" both give 16.
				int mid = (int)Float.parseFloat(nextData.get("mid").toString());
				if(mid == 16){//大家买
					columns = 2;
					everyoneBuysImage.setVisibility(View.VISIBLE);
				}
				
				gridView.setVisibility(View.VISIBLE);
				gridView.setNumColumns(columns);
				gridView.setHorizontalSpacing(ViewAnimUtil.dip2px(context, 5));
				gridView.setVerticalSpacing(ViewAnimUtil.dip2px(context, 5));
				
				if(adapter != null){
					adapter=null;
				}
				// A fresh adapter is built on each call over the current goodsList; a null list
				// gives a count of zero, so the grid shows no cards.
				adapter=new EveryoneBuysAdapter(goodsList);
				gridView.setAdapter(adapter);
				// Gets the same column count that was set on the grid, after the adapter is
				// attached.
				ViewAnimUtil.setGridViewHeight(gridView, columns);
				invalidate();
				
			}
		}
		
	}
	
	/**
	 * 数据适配器
	 * 
	 */
	@SuppressWarnings("unchecked")
	class EveryoneBuysAdapter extends BaseAdapter{
		
		private LayoutInflater inflater=null;
		final ColumnViewEveryoneBuys column = ColumnViewEveryoneBuys.this;
		ArrayList<DataMap<String, Object>> data;
		
		/**
		 * Holds the list by reference and gets its inflater from the outer view's context.
		 */
		public EveryoneBuysAdapter(ArrayList<DataMap<String, Object>> data){
			this.data = data;
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() {
			// A null list counts as empty.
			return data != null ? data.size() : 0;
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			EveryoneBuysViewHolder holder;
			// A recycled row keeps its holder in the view tag, so the view lookups run only when a
			// row is first inflated.
			if(convertView == null){
				holder = new EveryoneBuysViewHolder();
				convertView=inflater.inflate(R.layout.column_item_lay_everyonebuys, null);
				holder.lay=(LinearLayout)convertView.findViewById(R.id.recommended_column_item_lay);//条目布局
				holder.goodsImage=(ImageView)convertView.findViewById(R.id.goods_image);//商品图
				holder.goodsContent=(TextView)convertView.findViewById(R.id.goods_content);//商品名称
				holder.price=(TextView)convertView.findViewById(R.id.price);//商品价格(整数部分)
				holder.priceDecimal=(TextView)convertView.findViewById(R.id.price_decimal_part);//商品价格(小数部分)
				holder.addCarImage=(ImageView) convertView.findViewById(R.id.add_car);//添加到购物车图标
				holder.cutMarketingLayout=(FlowLayout)convertView.findViewById(R.id.the_cutmarketing_flowlayout);//促销标签
				holder.priceLayout=(LinearLayout) convertView.findViewById(R.id.price_layout);//价格(布局)
				holder.balanceLayout=(LinearLayout) convertView.findViewById(R.id.balance_layout);//返现布局
				holder.addSign=(TextView) convertView.findViewById(R.id.the_add_sign);//+号图标
				holder.balance=(TextView) convertView.findViewById(R.id.the_balance);//返现金额
				
				convertView.setTag(holder);
			}else{
				holder=(EveryoneBuysViewHolder)convertView.getTag();
			}
			// Visibility is reset on every bind because a recycled row still carries the state of
			// the item it showed before; the tag area is INVISIBLE rather than GONE, so it keeps
			// its space even with no tags.
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.cutMarketingLayout.setVisibility(View.INVISIBLE);
			holder.balanceLayout.setVisibility(View.GONE);
			holder.addSign.setVisibility(View.GONE);
			
			if(data == null || data.size() == 0){
				return convertView;
			}
			
			if(data.get(position).get("gname") != null && !data.get(position).get("gname").equals("")){
				holder.goodsContent.setText(data.get(position).get("gname").toString());
			}else{
				holder.goodsContent.setText("");
			}
			
			String gimg = "";
			if(data.get(position).get("gimg") != null && !data.get(position).get("gimg").equals("")){
				gimg = data.get(position).get("gimg").toString();
			}
			ImageLoader.displayImage(gimg,
							holder.goodsImage, ImageView.ScaleType.CENTER_CROP);
			
			// Zero, missing or empty values leave the price at 0; a non-numeric string makes
			// Float.parseFloat throw NumberFormatException.
			float dprice = 0;
			if(data.get(position).get("dprice") != null && !data.get(position).get("dprice").equals("")){
				if(Float.parseFloat(data.get(position).get("dprice").toString()) != 0){
					dprice = Float.parseFloat(data.get(position).get("dprice").toString());
				}
			}
			
			float price = 0;
			if(data.get(position).get("price") != null && !data.get(position).get("price").equals("")){
				if(Float.parseFloat(data.get(position).get("price").toString()) != 0){
					price = Float.parseFloat(data.get(position).get("price").toString());
				}
			}
			
			// The discount price replaces the normal price only when both are non-zero; e.g. price
			// 99.5 with dprice 79.9 gives 79.9, while price 0 with dprice 79.9 stays 0.
			float priceT = price;
			if(dprice != 0 && price != 0){
				priceT = dprice;
			}
			
			// The whole part is floored and shown apart from the fraction; for 79.9 the price text
			// is 79, and getDecimalPart gets 79.9 and 79 to build the digits after the dot.
			int   price_1 = (int)Math.floor(priceT);
			holder.price.setText(price_1 + "");
			holder.priceDecimal.setText("."+ViewAnimUtil.getDecimalPart(priceT, price_1));
			
			// The cash-back amount is truncated to an int, so "12.8" shows as 12 and any value
			// below 1 keeps the cash-back row hidden.
			int balance = 0;
			if(data.get(position).get("balance") != null && !data.get(position).get("balance").equals("")){
				if(Float.parseFloat(data.get(position).get("balance").toString()) != 0){
					balance = (int)Float.parseFloat(data.get(position).get("balance").toString());
				}
			}
			
			if(balance > 0){
				holder.balanceLayout.setVisibility(View.VISIBLE);
				
				// With cash-back and a positive price, the card shows the price, a plus sign and
				// the amount; with no price it shows only the cash-back amount.
				if(priceT > 0){
					holder.priceLayout.setVisibility(View.VISIBLE);
					holder.addSign.setVisibility(View.VISIBLE);
				}else{
					holder.priceLayout.setVisibility(View.GONE);
					holder.addSign.setVisibility(View.GONE);
				}
				
				holder.balance.setText(balance + "");
			}else{
				holder.balanceLayout.setVisibility(View.GONE);
			}
			
			// Promotion tags are rebuilt from scratch: removeAllViews drops the tags of the item
			// this recycled row showed before, and entries with no marketing_name are skipped.
			if(data.get(position).get("cutmarketing") != null && !data.get(position).get("cutmarketing").equals("")){
				ArrayList<DataMap<String, Object>> cutMarketingList = 
						(ArrayList<DataMap<String, Object>>)data.get(position).get("cutmarketing");
				if(cutMarketingList != null && cutMarketingList.size() != 0){
					holder.cutMarketingLayout.setVisibility(View.VISIBLE);
					holder.cutMarketingLayout.removeAllViews();
					
					for (int i = 0; i < cutMarketingList.size(); i++) {
						
						if(cutMarketingList.get(i).get("marketing_name") == null || cutMarketingList.get(i).get("marketing_name").equals("")){
							continue;
						}else{
							String marketing_name = cutMarketingList.get(i).get("marketing_name").toString();
							
							// Inflated against the flow layout without attaching, so its layout
							// params suit that parent before addView.
							View cutMarketingView = inflater.inflate(R.layout.goods_sales_promotion_item_textview2, holder.cutMarketingLayout, false);
							
							TextView type = (TextView)cutMarketingView.findViewById(R.id.the_type);
							
							String marketing_type = "";
							if(cutMarketingList.get(i).get("marketing_type") != null && !cutMarketingList.get(i).get("marketing_type").equals("")){
								marketing_type = cutMarketingList.get(i).get("marketing_type").toString();
							}
							
							// Tag colour follows marketing_type: "3" is pink, "2" is yellow, and
							// any other or missing value gets the main tone.
							if(marketing_type.equals("3")){
								type.setBackgroundResource(R.drawable.gradient_ellipse_pink_background_bg);
							}else if(marketing_type.equals("2")){
								type.setBackgroundResource(R.drawable.gradient_ellipse_yellow_background_bg);
							}else{
								type.setBackgroundResource(R.drawable.gradient_ellipse_maintone_background_bg);
							}
							
							
							type.setText(marketing_name);
							
							holder.cutMarketingLayout.addView(cutMarketingView);
						}
					}
				}
			}
			
			// New listeners are set on each bind so a recycled row acts on its current position;
			// the cart listener also receives the displayed price priceT.
			holder.addCarImage.setOnClickListener(new AddToCartListener(this, position, priceT));
			holder.lay.setOnClickListener(new GoodsClickListener(this, position));
			
			return convertView;
		}
		
		/**
		 * Caches the child views of one card and is stored as the row's tag.
		 */
		class EveryoneBuysViewHolder{
			public LinearLayout lay;
			public ImageView goodsImage;
			public TextView goodsContent;
			public TextView price;
			public TextView priceDecimal;
			public ImageView addCarImage;
			public FlowLayout cutMarketingLayout;
			public LinearLayout priceLayout;//价格布局
			public LinearLayout balanceLayout;
			public TextView addSign;
			public TextView balance;
		}
		
	}
	
}
