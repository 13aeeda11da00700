/*
 * Shows the product info tab: it inflates a layout, binds its views with starting visibilities,
 * and on every onStart requests the product details, handing the response to GoodsDetailBinder.
 * showImages builds one ImageView and one indicator dot per image URL and keeps the dots in step
 * with the pager. Ids arrive through the arguments bundle or updateArguments, and a Handler held
 * in a static field receives a what=1 message with pid when the shop attributes row is tapped. A
 * CountdownHandler reads startTime, endTime and the countdown views, and onDestroy stops it by
 * setting countdownFinished.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.HomeToHomeActivity;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store.ui.view.loadmore.PullUpToLoadMore;
import com.belrerel.store253.R;

import api.ApiUrls;
import api.CommonParams;
import config.AppFormats;
import image.ImageLoader;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class GoodsInfoFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * 根布局
	 */
	View rootView;
	
	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 图片指示点数组
	 */
	private ImageView[] pointViews;
	
	/**
	 * 图片指示点
	 */
	private ImageView pointView;
	
	/**
	 * 商品图片滚动控件的适配器
	 */
	private ImagePagerAdapter imagePagerAdapter;
	
	/**
	 * ViewPager
	 */
	private ViewPager imageViewPager;
	
	/**
	 * 指示点父容器
	 */
	ViewGroup pointContainer;
	
	/**
	 * 商品标题
	 */
	TextView goodsNameText;
	
	/**
	 * 商品摘要
	 */
	TextView goodsContentText;
	
	/**
	 * 现价容器
	 */
	LinearLayout thePriceLayout;
	/**
	 * 现价
	 */
	LinearLayout priceLayout;
	
	/**
	 * 余额
	 */
	LinearLayout balanceLayout;
	
    /**
     * 现价
     */
    TextView priceText;
    
    /**
     * 价格小数点部分
     */
    TextView priceDecimalPart;
    
    /**
	 * 原价
	 */
	TextView originalPriceText;
	
	/**
	 * 加号
	 */
	TextView addSignText;
	
	/**
	 * 余额字
	 */
	TextView balanceText;
	
	/**
	 * 店铺属性容器
	 */
	private RelativeLayout shopAttributesLayout;
	
	/**
	 * 店铺属性
	 */
	TextView shopAttributesText;
	
	/**
	 * 店铺容器
	 */
	RelativeLayout shopLayout;
	
	/**
	 * 店铺头像
	 */
	ImageView shopImage;
	
	/**
	 * 店铺名称
	 */
	TextView shopName;
	
	/**
	 * 拉动到查看详情
	 */
	private PullUpToLoadMore pullUpLoadMore;
	
	/**
	 * 拉动到查看详情文字
	 */
	TextView viewDetailsText;
	
	/**
	 * 返回到顶部按钮
	 */
	Button returnToTopButton;
	
	/**
	 * 详情webview
	 */
	ColumnViewGoodsDetailsWebview detailWebview;
	
	/**
	 * 开始时间状态
	 */
	TextView startEarlyStatus;
	
	/**
	 * 开始时间天
	 */
	TextView startEarlyDay;
	
	/**
	 * 开始时间天隐藏层
	 */
	TextView dayText;
	
	/**
	 * 开始时间小时
	 */
	TextView startEarlyHour;
	
	/**
	 * 开始时间分钟
	 */
	TextView startEarlyMinute;
	
	/**
	 * 开始时间秒
	 */
	TextView startEarlySecond;
	
	/**
	 * 有开始时间时的现价
	 */
	TextView priceText2;
	
	/**
	 * 有开始时间时的价格小数点部分
	 */
	TextView priceDecimalPart2;
	
	/**
	 * 原价
	 */
	TextView originalPrice2;
	
	/**
	 * 销售量 
	 */
	TextView salesVolumeText;
	
	/**
	 * 加号
	 */
	TextView addSignText2;
	
	/**
	 * 余额
	 */
	TextView balanceText2;
	
	/**
	 * 商品没库存时的图标
	 */
	ImageView noStockImage;
	
	/**
	 * 有开始时间时的现价容器
	 */
	RelativeLayout thePriceLayout2;
	
	/**
	 * 有开始时间时的现价
	 */
	LinearLayout priceLayout2;
	
	/**
	 * 有开始时间时的余额
	 */
	LinearLayout balanceLayout2;
	
	// Compared in seconds by CountdownHandler, which divides the clock by 1000; nothing in this
	// class assigns them, so they start at 0.
	public long startTime = 0;
	public long endTime = 0;
    
    /**
     * 店铺id
     */
    String shopUserId = "";
	
	/**
	 * 商品图片链接列表
	 */
	ArrayList<String> imageUrls = null;
	
	/**
	 * 滑动页面数组
	 */
	private List<View> imageViews = null;
	
	// Filled from the arguments in onCreate or by updateArguments, and sent in each detail
	// request.
	private String goodsId = "";
	String productId = "";
	String memberId = "";
	
	/**
	 * 促销信息容器
	 */
	RelativeLayout salesPromotionLayout;
	
	/**
	 * 促销信息
	 */
	ListViewForScrollView salesPromotionList;
	
	// Display width in pixels, read in onCreateView before bindViews uses it as the image pager
	// height.
	private int screenWidth;
	
	String extraInfo = "";	
	
	/**
	 * 跟信息界面交互的Handler
	 */
	private static Handler callbackHandler;
	
	// The handler goes into a static field, so every instance shares it and the latest newInstance
	// or updateArguments call replaces it; gid and pid go into the arguments bundle, which the
	// framework keeps when the fragment is recreated.
	public static GoodsInfoFragment newInstance(String gid, String pid, Handler handler) {
		callbackHandler = handler;
		
		GoodsInfoFragment f = new GoodsInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("pid", pid);
		f.setArguments(bundle);
		return f;
	}
	
	// Needs rootView and screenWidth set first, as onCreateView does. Besides binding, it sets the
	// starting state: the first price block shows without balance or original price, while the
	// second price block, day fields, shop row, promotion list and no-stock icon are hidden.
	private void bindViews() {
		noStockImage = (ImageView) rootView.findViewById(R.id.the_nohave_image);
		imageViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		pointContainer = (ViewGroup) rootView.findViewById(R.id.viewGroup);
		goodsNameText = (TextView) rootView.findViewById(R.id.goods_name);
		goodsContentText = (TextView) rootView.findViewById(R.id.goods_content);
		priceText = (TextView) rootView.findViewById(R.id.price);
		priceDecimalPart = (TextView) rootView.findViewById(R.id.price_decimal_part);
		originalPriceText = (TextView) rootView.findViewById(R.id.original_price);
		shopAttributesLayout = (RelativeLayout) rootView.findViewById(R.id.shop_attributes_lay);
		shopAttributesText = (TextView) rootView.findViewById(R.id.shop_attributes);
		
		pullUpLoadMore = (PullUpToLoadMore)rootView.findViewById(R.id.ptlm);
		viewDetailsText = (TextView) rootView.findViewById(R.id.view_details);
		returnToTopButton = (Button) rootView.findViewById(R.id.return_to_top);
		detailWebview = (ColumnViewGoodsDetailsWebview) rootView.findViewById(R.id.column_webview);
		
		thePriceLayout = (LinearLayout) rootView.findViewById(R.id.the_price_layout);
		priceLayout = (LinearLayout) rootView.findViewById(R.id.price_layout);
		balanceLayout = (LinearLayout) rootView.findViewById(R.id.balance_layout);
		addSignText = (TextView) rootView.findViewById(R.id.the_add_sign);
		balanceText = (TextView) rootView.findViewById(R.id.the_balance);
		thePriceLayout.setVisibility(View.VISIBLE);
		priceLayout.setVisibility(View.VISIBLE);
		balanceLayout.setVisibility(View.GONE);
		originalPriceText.setVisibility(View.GONE);
		
		thePriceLayout2 = (RelativeLayout) rootView.findViewById(R.id.the_price_layout_2);
		priceLayout2 = (LinearLayout) rootView.findViewById(R.id.price_layout_2);
		balanceLayout2 = (LinearLayout) rootView.findViewById(R.id.balance_layout_2);
		priceText2 = (TextView) rootView.findViewById(R.id.price_2);
		priceDecimalPart2 = (TextView)rootView.findViewById(R.id.price_decimal_part_2);
		originalPrice2 = (TextView) rootView.findViewById(R.id.original_price_2);
		salesVolumeText = (TextView) rootView.findViewById(R.id.sales_volume);
		addSignText2 = (TextView) rootView.findViewById(R.id.the_add_sign_2);
		balanceText2 = (TextView) rootView.findViewById(R.id.the_balance_2);
		
		startEarlyStatus = (TextView) rootView.findViewById(R.id.start_early_status);
		startEarlyDay = (TextView) rootView.findViewById(R.id.start_early_day);
		dayText = (TextView) rootView.findViewById(R.id.day_tv);
		startEarlyHour = (TextView) rootView.findViewById(R.id.start_early_hour);
		startEarlyMinute = (TextView) rootView.findViewById(R.id.start_early_minute);
		startEarlySecond = (TextView) rootView.findViewById(R.id.start_early_second);
		
		thePriceLayout2.setVisibility(View.GONE);
		priceLayout2.setVisibility(View.VISIBLE);
		balanceLayout2.setVisibility(View.GONE);
		originalPrice2.setVisibility(View.GONE);
		
		startEarlyDay.setVisibility(View.GONE);
		dayText.setVisibility(View.GONE);
		
		shopLayout = (RelativeLayout) rootView.findViewById(R.id.the_shop_lay);
		shopImage = (ImageView) rootView.findViewById(R.id.shop_img);
		shopName = (TextView) rootView.findViewById(R.id.shop_name);
		shopLayout.setVisibility(View.GONE);
		
		salesPromotionLayout = (RelativeLayout) rootView.findViewById(R.id.the_sales_promotion_layout);
		salesPromotionList = (ListViewForScrollView) rootView.findViewById(R.id.sales_promotion_listview);
		salesPromotionLayout.setVisibility(View.GONE);
		
		// Setting the height to the screen width makes the image area as tall as the screen is
		// wide.
		RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) imageViewPager.getLayoutParams();
		imageLp.height = screenWidth;
		imageViewPager.setLayoutParams(imageLp);
		
		noStockImage.setVisibility(View.GONE);
		
		// The listener swaps the hint text and the return-to-top button as the user pulls between
		// the two sections.
		pullUpLoadMore.setPullUpScrollListener(new PullUpHintListener(this));
		
		shopAttributesLayout.setOnClickListener(this);
		returnToTopButton.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
	}
	
	/**
	 * 显示图片滚动
	 * @param imageUrls 图片链接列表
	 */
    synchronized final void showImages(ArrayList<String> imageUrls) {
        // 加载图片
        loadImages(imageUrls);

        // 添加点
        updatePoints();

        // 设置适配器
        imageViewPager.setAdapter(imagePagerAdapter);

        // loadImages must run before updatePoints, which sizes the dot array from the imageViews
        // list that loadImages builds; each call replaces the previous page change listener.
        imageViewPager.setOnPageChangeListener(new PageChangeListener());
    }
    
    // Clears the old dots and adds one 10 by 10 pixel dot with 5 pixel side margins per image,
    // marking only the first as focused because the pager starts on page 0.
    @SuppressLint("NewApi")
	private void updatePoints() {
    	if (pointContainer != null) {
    		pointContainer.removeAllViews();
    	}
		if (pointViews != null) {
			pointViews = null;
    	}
		pointViews = new ImageView[imageViews.size()];
		for (int i = 0; i < imageViews.size(); i++) {
			pointView = new ImageView(context);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(10, 10);
			lp2.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(lp2);
			pointViews[i] = pointView;
			if (i == 0) {
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			pointContainer.addView(pointViews[i]);
		}
    }
	
    /*
     * 将网络图片加载至ImageView对象数组
     */
	private void loadImages(ArrayList<String> paths) {
		if (imageViews != null) {
			imageViews = null;
		}
		imageViews = new ArrayList<View>();
		for (int index = 0; index < paths.size(); index++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.displayImage(paths.get(index), imageView, ImageView.ScaleType.FIT_CENTER);
			imageViews.add(imageView);
		}
		imagePagerAdapter = new ImagePagerAdapter( imageViews);
	}
    
	/**
     * 商品图片滚动控件的适配器
     */
    final class ImagePagerAdapter extends PagerAdapter {

        List<View> views = null;

        final GoodsInfoFragment fragment = GoodsInfoFragment.this;

        public ImagePagerAdapter( List<View> views) {

            this.views = views;
        }

        /**
         * Removes the same View instance that instantiateItem added, found by position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its View itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(views.get(position), 0);

            // A new PictureClickListener holding this adapter and the page position is attached
            // every time the page is instantiated.
            views.get(position).setOnClickListener(new PictureClickListener(this, position));

            return views.get(position);
        }

    }
	
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        int position;

        @Override
        public void onPageScrolled(int index, float offset, int offsetPixels) {
            if (index == (pointViews.length - 1) && index != 0) {
            }

        }

        @Override
        public void onPageSelected(int index) {
            // Each pass marks the selected dot and clears the current one if it differs: with
            // three images and index 1, dots 0 and 2 end unfocused and dot 1 focused.
            for (int i = 0; i < pointViews.length; i++) {
                // 选中的
                pointViews[index].setBackgroundResource(R.drawable.point_focused);
                if (index != i) {
                    pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Holds the pager's scroll state, not a page index.
            position = state;
        }
    }
	
    @Override
    public void onClick(View view) {
    	
    	Message msg = null;
    	
        switch (view.getId()) {
        case R.id.the_shop_lay:
        	ViewAnimUtil.scaleView(shopLayout, 0.98F);
        	
        	// Opens the shop page only for a non-empty shop id that differs from AppFormats.userId
        	// compared as strings, e.g. shopUserId "42" with userId 42 does nothing.
        	if (shopUserId != null && !shopUserId.equals("") && !String.valueOf(AppFormats.userId).equals(shopUserId)) {
        		HomeToHomeActivity.start(context, shopUserId);
			}
        	
        	break;
            
        case R.id.shop_attributes_lay:
            ViewAnimUtil.scaleView(shopAttributesLayout, 0.98F);
            
            // Nothing is sent until a handler has been supplied; the message carries what=1 and
            // the current productId under pid.
            if (callbackHandler != null) {
    			msg = new Message();
    			
    			Bundle bundle = new Bundle();
    			bundle.putString("pid", productId);
    			
    			msg.setData(bundle);
    			msg.what = 1;
    			callbackHandler.sendMessage(msg);
    		}
            
            break;
            
        case R.id.return_to_top:
        	if (pullUpLoadMore != null) {
				pullUpLoadMore.scrollToTop();
			}
        	
        	break;
        }
    }

    @Override
    public void onAttach(Context activityContext) {
        super.onAttach(activityContext);
        // getActivity is stored instead of the passed context, and onCreateView later casts this
        // context to Activity.
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
        	// A missing key gives null, which replaces the empty-string defaults.
        	goodsId = bundle.getString("gid");
        	productId = bundle.getString("pid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	DisplayMetrics metrics = new DisplayMetrics(); 
    	((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	screenWidth = metrics.widthPixels;
        // Inflating with a null parent means layout parameters on the layout's root element are
        // not applied here; the container attaches the returned view.
        rootView = inflater.inflate(R.layout.goods_details_layout3, null);

        bindViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailWebview != null) {
            detailWebview.release();
        }
        
        // Setting the flag makes any CountdownHandler tick still queued return without scheduling
        // another.
        countdownFinished = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailWebview != null) {
            // The web view's cache is cleared each time the fragment pauses.
            detailWebview.clearWebCache();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // Runs every time the fragment starts, with no progress text and no layout.
        requestGoodsDetail(goodsId, productId, "", null);
    }

    /**
	 * 请求商品详情
	 */
	public void requestGoodsDetail(String gid, String pid, String progressMsg, ViewGroup layout) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", gid);
		params.put("pid", pid);
		
		// 公共参数处理
		params.putAll(CommonParams.getParams());
		// 加上请求接口
		params.put("interface", ApiUrls.GOODS_DETAIL);
		
		String encParams = JsonUtils.toJson(params);

		// Uses the fragment's stored context; GoodsDetailBinder gets the task and the requested
		// gid.
		ApiResponse goodsTask = new ApiResponse(progressMsg, context, layout, encParams);
		goodsTask.execute(new GoodsDetailBinder(this, goodsTask, gid));
	}
    
    /**
     * 更新页面参数
     */
    public void updateArguments(String gid, String pid, Handler handler) {
    	callbackHandler = handler;
    	
    	goodsId = gid;
    	productId = pid;
    	
    	// Writing into the existing bundle keeps a later onCreate, such as after recreation, in
    	// line with the new ids; with no bundle only the fields change.
    	Bundle bundle = getArguments();
    	if (bundle != null) {
        	bundle.putString("gid", gid);
        	bundle.putString("pid", pid);
        }
    }
    
    // =====================限时特价倒计时start=========
    
    /**
     * 定时器
     */
    Handler countdownHandler = new CountdownHandler(this);
    
    /**
     * 是结束倒计时
     */
    boolean countdownFinished = false;
}
