/*
 * Shows a column of event banners in a ListView built for use inside a scroll container. bindData
 * reads next.activity and next.mid from the row data, hides the grid and title views, and sets a
 * fresh EventAdapter. The adapter inflates one image per activity, loads its pic URL and attaches
 * an EventItemClickListener with the row position.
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
 * 活动自定义视图类
 */
@SuppressLint("NewApi")
public class ColumnViewEvent extends LinearLayout {

	Context context = null;
	private View columnLayout;
	private View titleLayout;
	private TextView titleView;
	private LinearLayout titleContainer;
	private ListViewForScrollView listView;
	private GridViewForScrollView gridView;
	private LineGridViewForScrollView lineGridView;
	private EventAdapter adapter;
	private DataMap<String, Object> nextData = null;
	private ArrayList<DataMap<String, Object>> activityList = null;
	
	public ColumnViewEvent(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	public ColumnViewEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewEvent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}
	
	/**
	 * 加载布局并初始化各个view
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		columnLayout = findViewById(R.id.column_layout);
		listView = (ListViewForScrollView)findViewById(R.id.listview);
		gridView = (GridViewForScrollView)findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView)findViewById(R.id.mylinegrid);
		titleLayout = findViewById(R.id.column_title_layout);
		titleView = (TextView)findViewById(R.id.column_title);
		titleContainer = (LinearLayout)findViewById(R.id.column_title_lay2);
	}
	
	/**
	 * 逻辑上的绑定数据
	 * @param info 数据
	 * @param index 索引
	 */
	public void bindData(DataMap<String, Object> info, int index) {
		// Every bind resets the views so that only the list can show, whatever an earlier bind
		// left.
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleContainer.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// With empty info the list stays visible with whatever adapter it already had.
		if (info == null || info.size() == 0) {
			return;
		}
		// nextData and activityList are not cleared here, so a bind without them keeps the values
		// from an earlier bind.
		if (info.get("next") != null && !info.get("next").equals("")) {
			nextData = (DataMap<String, Object>)info.get("next");
		}
		if (nextData == null || nextData.size() == 0) {
			return;
		}
		if (nextData.get("activity") != null && !nextData.get("activity").equals("")) {
			activityList = (ArrayList<DataMap<String, Object>>)nextData.get("activity");
		}
		// Only the first column gets no top gap; the others get 8dp, converted to pixels.
		if (index == 0) {
			ViewAnimUtil.setMargins(listView, 0, 0, 0, 0);
		} else {
			ViewAnimUtil.setMargins(listView, 0, ViewAnimUtil.dip2px(context, 8), 0, 0);
		}
		// Without mid no new adapter is set, so the list keeps its earlier content.
		if (nextData.get("mid") == null || nextData.get("mid").equals("")) {	// 没有listView样式
			return;
		}
		
		// mid may come as a float string; for example "3.0" gives 3, which is stored as the
		// adapter's midType.
		int style = (int)Float.parseFloat(nextData.get("mid").toString());
		listView.setVisibility(View.VISIBLE);
		if (adapter != null) adapter = null;
		adapter = new EventAdapter(activityList, style);
		listView.setAdapter(adapter);
		// A divider height of 0 keeps the banners flush against each other.
		listView.setDividerHeight(0);
		// Runs after setAdapter so that the height fix sees the new rows.
		ViewAnimUtil.fixListViewHeight(listView);
		invalidate();
	}
	
	/**
	 * 类描述：活动的适配器
	 * 功能详细描述：主要是用来处理数据跟view之间建立数据连接
	 *
	 */
	class EventAdapter extends BaseAdapter{
		
		/**
		 * A reference to the enclosing view, available to code that gets this adapter.
		 */
		final ColumnViewEvent owner = ColumnViewEvent.this;
		ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;
		private int midType;
		
		public EventAdapter(ArrayList<DataMap<String, Object>> items, int midType){
			this.items = items;
			this.midType = midType;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			int count = 0;
			// A null activity list counts as zero rows.
			if (items != null) count = items.size();
			return count;
		}
		
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		 /**
	 	 * 类描述：用来缓存item组件的容器
		 */
		class EventHolder {
			public ImageView image;
		}
		
		/**
		 * 重写,用来返回item的view
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EventHolder holder = null;
			// A new row inflates the event layout once and caches its ImageView in the tag; a
			// recycled row reads it back.
			if (convertView == null) {
				holder = new EventHolder();
				convertView = inflater.inflate(R.layout.column_item_lay_event, null);
				holder.image = (ImageView)convertView.findViewById(R.id.event_image);
				convertView.setTag(holder);
			} else {
				holder = (EventHolder)convertView.getTag();
			}
			
			if (items != null && items.size() != 0) {
				holder.image.setVisibility(View.VISIBLE);
				bindImage(position, holder.image);
			}
			return convertView;
		}
		
		/**
		 * 给活动图片绑定数据源
		 * @param position 索引
		 * @param image 活动图片
		 */
		private void bindImage(int position, ImageView image){
			// A missing or empty pic leaves the URL empty, and that empty URL is still passed to
			// ImageLoader.
			String imgUrl = "";
			if (items.get(position).get("pic") != null && !items.get(position).get("pic").equals("")) {
				imgUrl = items.get(position).get("pic").toString();
			}
			
			ImageLoader.displayImage(imgUrl, image, ImageView.ScaleType.CENTER_CROP);
			// The listener is set again on every bind, so a recycled row reports its current
			// position and not an earlier one.
			image.setOnClickListener(new EventItemClickListener(this, position));
		}
	}
}
