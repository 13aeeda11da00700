/*
 * Shows a category block as a grid with 1dp gaps between cells. setPosition hides every part of
 * the shared column layout and sets the title from mname or a default string. It then reads the
 * category list and a mid from the nested "next" map, and shows the divider grid with a new
 * adapter. The adapter binds each category map to a name, a description and an image, and gives
 * the cell a click listener that carries the category name.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;

public class ColumnViewGoodToday extends LinearLayout {

	Context context;
	
	private ListViewForScrollView listView;//列表
	private GridViewForScrollView gridView;//网格
	private LineGridViewForScrollView lineGridView;//分割线网格
	private View titleLayout;//标题布局
	private TextView title;//标题
	private LinearLayout titleLayout2;//标题布局2
	private GoodTodayAdapter adapter;//数据适配器
	
	/**
	 * One column unless the nested mid is 12, which sets two.
	 */
	private int columns = 1;//显示列数
	
	private DataMap<String, Object> nextData = null;//下一级
	private ArrayList<DataMap<String, Object>> categoryList = null;//分类列表
	
	public ColumnViewGoodToday(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	public ColumnViewGoodToday(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	public ColumnViewGoodToday(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}
	
	/**
	 * Inflates column_layout attached to this view; unlike the other column views, this one keeps
	 * no reference to the column_layout root.
	 */
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		
		listView = (ListViewForScrollView)findViewById(R.id.listview);
		gridView = (GridViewForScrollView)findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView)findViewById(R.id.mylinegrid);
		titleLayout = findViewById(R.id.column_title_layout);
		title = (TextView)findViewById(R.id.column_title);
		titleLayout2 = (LinearLayout)findViewById(R.id.column_title_lay2);
		
	}
	
	/**
	 * 判断数据设置样式
	 */
	public void setPosition(DataMap<String, Object> data){
		// All parts start hidden, so a null or empty map leaves the block blank.
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.GONE);
		
		
		if(data == null || data.size() == 0){
			return;
		}
		
		if(data.get("mname") != null && !data.get("mname").equals("")){
			title.setText(data.get("mname").toString());
		}else{
			// A missing or empty mname falls back to the built-in title string.
			title.setText(context.getResources().getString(R.string.the_goodtoday));
		}
			
		
		if(data.get("next") != null && !data.get("next").equals("")){
			nextData = (DataMap<String, Object>)data.get("next");
		}
		
		if(nextData != null && nextData.size() != 0){
			if(nextData.get("cateList") != null && !nextData.get("cateList").equals("")){
				categoryList = (ArrayList<DataMap<String, Object>>)nextData.get("cateList");
			}
			
			// The title row appears only when the category list has entries.
			if(categoryList != null && categoryList.size() != 0){
				titleLayout.setVisibility(View.VISIBLE);
			}
			
			if(nextData.get("mid") != null && !nextData.get("mid").equals("")){
				// Parsed as a float and truncated, so "12" and "12.0" both give two columns.
				int mid = (int)Float.parseFloat(nextData.get("mid").toString());
				if(mid == 12){
					columns = 2;
				}
				
				lineGridView.setVisibility(View.VISIBLE);
				lineGridView.setNumColumns(columns);
				// Cells are spaced 1dp apart in both directions.
				lineGridView.setHorizontalSpacing(ViewAnimUtil.dip2px(context, 1));
				lineGridView.setVerticalSpacing(ViewAnimUtil.dip2px(context, 1));
				if(adapter != null){
					adapter=null;
				}
				// A new adapter on each call; a null categoryList yields zero cells.
				adapter=new GoodTodayAdapter(categoryList);
				lineGridView.setAdapter(adapter);
				// Sized with the same column count that was set on the grid.
				ViewAnimUtil.setGridViewHeight(lineGridView, columns);
				invalidate();
				
			}
		}
		
	}
	
	/**
	 * 数据适配器
	 * 
	 */
	@SuppressWarnings("unchecked")
	class GoodTodayAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		final ColumnViewGoodToday column = ColumnViewGoodToday.this;
		ArrayList<DataMap<String, Object>> data;
		
		public GoodTodayAdapter(ArrayList<DataMap<String, Object>> data){
			this.data = data;
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return data != null ? data.size() : 0;
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GoodTodayViewHolder holder;
			if(convertView == null){
				holder = new GoodTodayViewHolder();
				convertView=inflater.inflate(R.layout.column_item_lay_goodtoday, null);
				holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.goodtoday_column_item_lay);
				holder.image = (ImageView)convertView.findViewById(R.id.goods_image);
				holder.title = (TextView)convertView.findViewById(R.id.goods_title);
				holder.content = (TextView)convertView.findViewById(R.id.goods_content);
				convertView.setTag(holder);
			}else{
				holder=(GoodTodayViewHolder)convertView.getTag();
			}
			// With no data the recycled row is returned as it was bound before.
			if(data == null || data.size() == 0){
				return convertView;
			}
			
			// classify is held in a local because it is both shown as the title and passed to the
			// click listener; a missing value becomes an empty string.
			String classify = "";
			if(data.get(position).get("classify") != null && !data.get(position).get("classify").equals("")){
				classify = data.get(position).get("classify").toString();
			}
			holder.title.setText(classify);
			// A desc that is the literal text "null" is treated like a missing one and shown as
			// empty.
			if(data.get(position).get("desc") != null && !data.get(position).get("desc").equals("") && !data.get(position).get("desc").equals("null")){
				holder.content.setText(data.get(position).get("desc").toString());
			}else{
				holder.content.setText("");
			}
			
			String cpic = "";
			if(data.get(position).get("cpic") != null && !data.get(position).get("cpic").equals("")){
				cpic = data.get(position).get("cpic").toString();
			}
			// Images are fitted whole inside the cell (FIT_CENTER) rather than cropped.
			ImageLoader.displayImage(cpic, holder.image, ImageView.ScaleType.FIT_CENTER);
			
			// The listener gets the position and the category name shown on the card.
			holder.itemLayout.setOnClickListener(new CategoryClickListener(this, position, classify));
			
			return convertView;
		}
		
		class GoodTodayViewHolder{
			public RelativeLayout itemLayout;
			public ImageView image;
			public TextView title;
			public TextView content;
		}
		
	}
	
}
