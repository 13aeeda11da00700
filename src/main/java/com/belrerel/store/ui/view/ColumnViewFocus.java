/*
 * Shows a block of image links in a theme-coloured grid of three to five columns. setData hides
 * every part of the shared column layout. It then reads the nested "next" map for the column
 * count, the advert list and a mid, and shows the grid with a new adapter. The adapter binds each
 * advert map to a title, an image and a link click listener, and picks the item layout from the
 * column count it reads on the outer view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;
import image.ImageLoader;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;

/**
 * 焦点图
 * 
 */
@SuppressLint("NewApi")
public class ColumnViewFocus extends LinearLayout{

	View columnLayout;
	Context context;
	
	private ListViewForScrollView listView;//列表
	private GridViewForScrollView gridView;//网格
	private LineGridViewForScrollView lineGridView;//分割线网格
	private View titleLayout;//标题布局
	private TextView title;//标题
	private LinearLayout titleLayout2;//标题布局2
	private FocusAdapter adapter;//数据适配器
	
	/**
	 * Column count, kept between 3 and 5 by setData; a value of 3 also selects the three-column
	 * item layout.
	 */
	private int columns = 3;//显示列数
	
	private DataMap<String, Object> nextData = null;//下一级
	private ArrayList<DataMap<String, Object>> advList = null;//广告列表
	
	public ColumnViewFocus(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	public ColumnViewFocus(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	public ColumnViewFocus(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		
		columnLayout = findViewById(R.id.column_layout);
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
	public void setData(DataMap<String, Object> data,int position){
		// The title text is hidden here too and nothing below shows it again, so this block shows
		// no title.
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		
		if(data == null || data.size() == 0){
			return;
		}
		
		// nextData and advList are fields, so a missing key clears the value from an earlier call.
		if(data.get("next") != null && !data.get("next").equals("")){
			nextData = (DataMap<String, Object>)data.get("next");
		}else{
			nextData = null;
		}
		
		if(nextData != null && nextData.size() != 0){
			
			// A non-zero allow sets the column count, clamped to 3..5: "2" gives 3, "4.0" gives 4,
			// "8" gives 5; a zero or missing value keeps the count from before.
			if(nextData.get("allow") != null && !nextData.get("allow").equals("")){
				if(Float.parseFloat(nextData.get("allow").toString()) != 0){
					int endColumns = (int)Float.parseFloat(nextData.get("allow").toString());
					if(endColumns < 3){
						columns = 3;
					}else if(endColumns > 5){
						columns = 5;
					}else{
						columns = endColumns;
					}
				}
			}
			
			if(nextData.get("advList") != null && !nextData.get("advList").equals("")){
				advList = (ArrayList<DataMap<String, Object>>)nextData.get("advList");
			}else{
				advList = null;
			}
			
			// The grid is shown only when the nested map has a mid.
			if(nextData.get("mid") != null && !nextData.get("mid").equals("")){
				int endMId = (int)Float.parseFloat(nextData.get("mid").toString());
				gridView.setVisibility(View.VISIBLE);
				gridView.setNumColumns(columns);
				gridView.setBackgroundColor(UserSession.themeColor);
				// The block at position 0 gets no top margin; any other block gets an 8dp top
				// margin.
				if(position == 0){
					ViewAnimUtil.setMargins(gridView, 0, 0, 0, 0);
				}else{
					ViewAnimUtil.setMargins(gridView, 0, ViewAnimUtil.dip2px(context, 8), 0, 0);
				}
				
				// Adds 5dp of padding at the top and bottom, with no spacing between cells, so the
				// images sit edge to edge on the theme colour.
				gridView.setPaddingRelative(0, ViewAnimUtil.dip2px(context, 5), 0, ViewAnimUtil.dip2px(context, 5));
				gridView.setHorizontalSpacing(ViewAnimUtil.dip2px(context, 0));
				gridView.setVerticalSpacing(ViewAnimUtil.dip2px(context, 0));
				if(adapter != null){
					adapter=null;
				}
				// A new adapter over advList on each call; a null list gives zero items.
				adapter=new FocusAdapter(advList);
				gridView.setAdapter(adapter);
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
	class FocusAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		final ColumnViewFocus column = ColumnViewFocus.this;
		ArrayList<DataMap<String, Object>> data;
		
		public FocusAdapter(ArrayList<DataMap<String, Object>> data){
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
			FocusViewHolder holder;
			if(convertView == null){
				holder = new FocusViewHolder();
				// The layout is chosen when a row is first inflated: column_item_lay_focus for 3
				// columns, column_item_lay_focus5 for 4 or 5.
				if(columns == 3){
					convertView=inflater.inflate(R.layout.column_item_lay_focus, null);
				}else{
					convertView=inflater.inflate(R.layout.column_item_lay_focus5, null);
				}
				
				holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.recommended_column_item_lay);//条目布局
				holder.image=(ImageView)convertView.findViewById(R.id.image);//图片
				holder.title=(TextView)convertView.findViewById(R.id.title);//标题
				convertView.setTag(holder);
			}else{
				holder=(FocusViewHolder)convertView.getTag();
			}
			
			if(data == null || data.size() == 0){
				return convertView;
			}
			
			// A missing or empty title or src becomes an empty string, so a recycled row does not
			// keep the text of the item it showed before.
			if(data.get(position).get("title") != null && !data.get(position).get("title").equals("")){
				holder.title.setText(data.get(position).get("title").toString());
			}else{
				holder.title.setText("");
			}
			
			String imgsrc = "";
			if(data.get(position).get("src") != null && !data.get(position).get("src").equals("")){
				imgsrc = data.get(position).get("src").toString();
			}
			// Images are fitted whole inside the cell (FIT_CENTER) rather than cropped.
			ImageLoader.displayImage(imgsrc, holder.image, ImageView.ScaleType.FIT_CENTER);
			
			// A new listener on each bind ties the click to the current position.
			holder.itemLayout.setOnClickListener(new LinkClickListener(this, position));
			
			return convertView;
		}
		
		class FocusViewHolder{
			public RelativeLayout itemLayout;
			public ImageView image;
			public TextView title;
		}
		
	}
	
}
