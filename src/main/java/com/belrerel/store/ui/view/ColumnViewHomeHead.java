/*
 * Builds a home-page header made of an auto-advancing image banner plus the store name, logo and
 * an order button. bindData reads objData["next"], fills store info from "chain", and sizes the
 * banner from the width, "mid", size and "ratio". It then calls startAutoScroll, which rebuilds
 * the pages and dots through setAdvList and, for two or more ads, schedules a HomeHeadScrollTask
 * every 3 seconds on a daemon Timer. currentIndex tracks the shown page; advanceIndex wraps it,
 * and PageChangeListener resyncs it and the dots on every page change. The timer is created and
 * cancelled under this object's monitor in startAutoScroll and the attach and detach callbacks,
 * and the handler's queued messages are cleared on detach.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import model.DataMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class ColumnViewHomeHead extends LinearLayout {

	// viewPager，实现滑动
	ViewPager viewPager;
	View headLayout;
	private BannerPagerAdapter adapter;
	// 存放ImageView的集合
	private List<View> pageViews = null;
	// 底部小点容器
	private ViewGroup pointContainer;
	/**
	 * Holds one dot per page; advanceIndex and onPageSelected index into it, so it must be built
	 * before either runs.
	 */
	private ImageView[] pointViews; // 导航条的小圆点
	private ImageView pointView;
	
	/**
	 * Read and replaced only while holding this object's monitor, so a rebind and an attach or
	 * detach cannot both install a timer.
	 */
	private Timer timer = null;
	
	// 设置当前显示的位置
	AtomicInteger currentIndex = new AtomicInteger(0);
	/**
	 * Becomes true once setAdvList has built the adapter and dots; onAttachedToWindow checks it
	 * before restarting the timer.
	 */
	boolean ready = false;

	/**
	 * Wraps by subtracting the length. With 3 dots, index 2 becomes 3 and then 0. It needs
	 * pointViews to be non-null.
	 */
	final void advanceIndex() {
		currentIndex.incrementAndGet();
		if (currentIndex.get() > pointViews.length - 1)
			currentIndex.getAndAdd(-pointViews.length);
	}

	/**
	 * These three are assigned only when their keys are present and never reset, so a bind that
	 * lacks a key reuses the previous value.
	 */
	private DataMap<String, Object> headData = null;
	ArrayList<DataMap<String, Object>> advList = null;
	DataMap<String, Object> chainInfo = null;

	private ImageView logoView;
	private TextView storeNameView;
	private Button orderButton;

	Context context;

	public ColumnViewHomeHead(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewHomeHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewHomeHead(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
	}

	// 初始化控件
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_lay_home_head,
				this);

		headLayout = findViewById(R.id.home_headlan_viewpager);
		viewPager = (ViewPager) findViewById(R.id.viewpager_imag);
		pointContainer = (ViewGroup) findViewById(R.id.viewGroup_imag);

		logoView = (ImageView) findViewById(R.id.logo_layout);
		storeNameView = (TextView) findViewById(R.id.store_name);
		orderButton = (Button) findViewById(R.id.place_order_btn);
	}

	// 初始化小圆点导航
	private void initPoints() {

		if (pointContainer != null)
			pointContainer.removeAllViews();

		if (pointViews != null)
			pointViews = null;

		// Makes one dot per page, 10x10 pixels (not dp) with 5-pixel side margins; LayoutParams
		// here is LinearLayout's, inherited by this class.
		pointViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			pointView = new ImageView(context);
			LinearLayout.LayoutParams params = new LayoutParams(10, 10);
			params.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;
			if (i == 0) {
				// 第一个页面需要设置为选中状态，这里采用背景图片区分
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			pointContainer.addView(pointViews[i]);
		}
	}

	/**
	 * 开始自动滚动
	 */
	private synchronized void startAutoScroll(
			ArrayList<DataMap<String, Object>> adsEndList) {

		// Pages, dots and adapter are rebuilt before the old timer is cancelled, so the timer
		// always ends up targeting the new pages.
		setAdvList(adsEndList);

		// Cancelling any existing timer keeps repeated binds from stacking several scroll tasks.
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}

		// With one ad or none, no timer is created; otherwise the first step comes after 3000 ms
		// and repeats every 3000 ms on a daemon thread.
		if (adsEndList.size() > 1) {
			timer = new Timer(true);
			timer.schedule(new HomeHeadScrollTask(this), 3000, 3000);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		synchronized (this) {
			// Matches startAutoScroll's more-than-one rule, so a header that was detached and
			// reattached resumes scrolling only if pages exist and no timer is running.
			if (timer == null && ready && pointViews != null && pointViews.length > 1) {
				timer = new Timer(true);
				timer.schedule(new HomeHeadScrollTask(this), 3000, 3000);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		// Removing every queued message stops scroll steps already posted from running after
		// detach.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * 添加View到集合
	 */
	private void buildPages(ArrayList<DataMap<String, Object>> adsEndList) {

		if (pageViews != null)
			pageViews = null;

		pageViews = new ArrayList<View>();

		for (int i = 0; i < adsEndList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.CENTER_CROP);

			String ims_eshop_adv_src = "";
			if (adsEndList.get(i).get("src") != null
					&& !adsEndList.get(i).get("src").equals("")) {
				ims_eshop_adv_src = adsEndList.get(i).get("src").toString();
			}

			ImageLoader.displayImage(ims_eshop_adv_src,
					imageView, ScaleType.CENTER_CROP);

			pageViews.add(imageView);
		}

		adapter = new BannerPagerAdapter(pageViews);
	}

	/**
	 * 设置首页头部Banner及店铺信息
	 */
	public void bindData(DataMap<String, Object> objData, int parentWidth,
			int size, int position) {
		
		// The dots start hidden and are shown only when more than one ad exists.
		pointContainer.setVisibility(View.GONE);
		
		// The default height is half the width, so a 1080-pixel width gives 540.
		int headHight = parentWidth * 1 / 2;
		
		if (objData == null || objData.size() == 0)
			return;

		// 部分数据初始化
		if (objData.get("next") != null && !objData.get("next").equals("")) {
			headData = (DataMap<String, Object>) objData.get("next");
		}

		if (headData == null || headData.size() == 0)
			return;

		if (headData.get("advList") != null
				&& !headData.get("advList").equals("")) {
			advList = (ArrayList<DataMap<String, Object>>) headData
					.get("advList");
		}

		if (headData.get("chain") != null && !headData.get("chain").equals("")) {
			chainInfo = (DataMap<String, Object>) headData.get("chain");
		}

		if (chainInfo != null && chainInfo.size() > 0) {

			if (chainInfo.get("appname") != null
					&& !chainInfo.get("appname").equals("")) {
				storeNameView.setText(chainInfo.get("appname").toString());
			}

			String logo = "";
			if (chainInfo.get("logo") != null
					&& !chainInfo.get("logo").equals("")) {
				logo = chainInfo.get("logo").toString();
			}

			ImageLoader.displayImage(logo,
					logoView, ScaleType.CENTER_CROP);

			orderButton.setOnClickListener(new MapClickListener(this));
		}

		if (headData.get("mid") == null || headData.get("mid").equals(""))
			return;

		int mid = (int) Float.parseFloat(headData.get("mid").toString());
		
		// When mid is 44, the logo, name and button are hidden and the height becomes width times
		// 4/3, so 1080 gives 1440.
		if (mid == 44) {
			// mid为44时只显示大图，其它隐藏
			logoView.setVisibility(View.GONE);
			storeNameView.setVisibility(View.GONE);
			orderButton.setVisibility(View.GONE);
			
			headHight = parentWidth * 4 / 3;
		} else {
			logoView.setVisibility(View.VISIBLE);
			storeNameView.setVisibility(View.VISIBLE);
			orderButton.setVisibility(View.VISIBLE);
			
			// Otherwise the height is width divided by size, so 1080 with size 3 gives 360; size 0
			// keeps 540.
			if (size > 0) {
				headHight = parentWidth * 1 / size;
			}
		}

		// 判断Banner的大小比例
		if (headData.get("ratio") != null
				&& !headData.get("ratio").equals("")) {
			String ratio = headData.get("ratio").toString();
			// Any positive ratio-derived height overrides both mid-based heights.
			if (ViewAnimUtil.getRatioHeight(parentWidth, ratio) > 0) {
				headHight = ViewAnimUtil.getRatioHeight(parentWidth, ratio);
			}
		}
		
		// Without ads, the method returns after store info is applied but before the pager is
		// sized or scrolling starts.
		if (advList == null || advList.size() <= 0)
			return;

		// The cast expects the pager's parent in the inflated layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) viewPager
				.getLayoutParams();
		lParams.height = headHight;
		viewPager.setLayoutParams(lParams);

		// The first row gets no top margin; later rows get an 8dp gap.
		if (position == 0) {
			ViewAnimUtil.setMargins(viewPager, 0, 0, 0, 0);
		} else {
			ViewAnimUtil.setMargins(viewPager, 0, ViewAnimUtil.dip2px(context, 8f), 0, 0);
		}

		if (advList.size() > 1) {
			pointContainer.setVisibility(View.VISIBLE);
		}

		startAutoScroll(advList);
	
		invalidate();
	}

	/**
	 * 设置广告内容
	 */
	public void setAdvList(ArrayList<DataMap<String, Object>> adsEndList) {

		// 初始化图片列表
		buildPages(adsEndList);

		// 初始化小圆点
		initPoints();

		// Each call installs a new adapter and a new page-change listener, replacing the previous
		// ones.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		ready = true;
	}

	/**
	 * 自定义适配器
	 */
	final class BannerPagerAdapter extends PagerAdapter {
		final ColumnViewHomeHead column = ColumnViewHomeHead.this;
		List<View> views = null;

		public BannerPagerAdapter(List<View> views) {
			this.views = views;
		}

		// 滑动时移除不再显示的图片
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public int getCount() {
			// The count equals the number of built pages, which is also the number of dots.
			return views.size();
		}

		// 生成一页时，获取视图控件
		@Override
		public Object instantiateItem(View arg0, int arg1) {

			((ViewPager) arg0).addView(views.get(arg1), 0);

			// A fresh listener is attached each time a page is instantiated, bound to this adapter
			// and the page index.
			views.get(arg1).setOnClickListener(
					new BannerClickListener(this, arg1));

			return views.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a plain identity check matches
			// pages to keys.
			return arg0 == arg1;
		}
	}

	/**
	 * 监听页面改变
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Stores the latest scroll state passed to onPageScrollStateChanged.
		 */
		int position;

		@Override
		public void onPageScrollStateChanged(int pos) {

			position = pos;
		}

		@Override
		public void onPageScrolled(int page, float v, int dist) {

			if (page == pointViews.length - 1 && page != 0) {
				
			}
		}
		
		@Override
		public void onPageSelected(int i) {

			// Keeps currentIndex equal to the selected page, so advanceIndex continues from a page
			// the user swiped to.
			currentIndex.getAndSet(i);
			// Marks dot i focused and every other dot unfocused.
			for (int j = 0; j < pointViews.length; j++) {
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
				if (i != j)
					pointViews[j].setBackgroundResource(R.drawable.point_unfocused);
			}
		}
	}

	/**
	 * 自定义Handler，用于刷新主页Banner自动滚动控制
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new HomeHeadHandler(this);
}
