/*
 * Shows a swipeable gallery of the image URLs passed in the launching intent under "pictureList",
 * with a row of dot indicators under it. onCreate reads the list and builds one zoomable PhotoView
 * per URL in initPhotoViews. It then builds one dot per view in initPoints, so initPhotoViews must
 * run first because initPoints sizes its dot array from views. The page-change listener highlights
 * dots by page index, so it relies on pointViews and the adapter's views having the same length
 * and order.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import image.ImageLoader;
import com.belrerel.store.sdk.photoselector.zoom.PhotoView;
import com.belrerel.store.sdk.photoselector.zoom.ViewPagerFixed;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity  extends BaseActivity {
	RelativeLayout returnButton;
	/**
	 * Stays null when the intent carries no "pictureList", and then the gallery and the dot row
	 * are both empty.
	 */
	private ArrayList<String> pictureList = null;
	private ViewPagerFixed viewPager;
	private List<View> views;
	private ViewGroup pointGroup;
	private ImageView[] pointViews;
	private ImageView pointView;
	private PhotoPagerAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		if(getIntent().getStringArrayListExtra("pictureList")!=null&&!getIntent().getStringArrayListExtra("pictureList").equals("")){
			pictureList = getIntent().getStringArrayListExtra("pictureList");
		}
		returnButton = (RelativeLayout)findViewById(R.id.the_return_btn);
		viewPager = (ViewPagerFixed) findViewById(R.id.viewpager2);
		pointGroup = (ViewGroup) findViewById(R.id.viewGroup_lay);

		initPhotoViews();
		initPoints();

		// The adapter is created inside initPhotoViews, so setAdapter has to come after that call.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		returnButton.setOnClickListener(new ImagePagerCloseClickListener(this));
	}

	private void initPhotoViews() {
		if(views!=null){
			views = null;
		}
		views = new ArrayList<View>();
		
		if(pictureList!=null&&pictureList.size()!=0&&!pictureList.equals("")){
			for(int i = 0;i < pictureList.size();i++){
				PhotoView photoView = new PhotoView(this);
				photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				// ImageLoader fills this PhotoView from the URL, and the view is added at the same
				// index as its URL, so page i shows pictureList.get(i).
				ImageLoader.displayImage(pictureList.get(i), photoView, ImageView.ScaleType.FIT_CENTER);
				
				views.add(photoView);
			}
		}

		adapter = new PhotoPagerAdapter(views);
	}

	//图片循环轮换点
	private void initPoints() {
		if(pointGroup!=null){
			pointGroup.removeAllViews();
		}
		if(pointViews!=null){
			pointViews = null;
		}
		
		// There is one dot per page: three pictures give dots 0 to 2, and dot 0 starts focused
		// because the pager opens on page 0.
		pointViews = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			pointView = new ImageView(this);
			// The 10 by 10 size and the 5 side margins are raw pixel values, not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,10);
			params.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;
			if (i == 0) {
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			pointGroup.addView(pointViews[i]);
		}
	}

	/**
	 * count is fixed when the adapter is built, so later changes to the list do not change the
	 * page count.
	 */
	private class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {
		private List<View> views = null;
		private int count;

		public PhotoPagerAdapter(List<View> views) {
			this.views = views;
			this.count = views == null ? 0 : views.size();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are matched by identity because instantiateItem returns the same view object
			// it adds to the container.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try{
				((ViewPagerFixed) container).addView(views.get(position), 0);
			}catch(Exception e){
				
			}
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView(views.get(position));
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int pos) {
			// For pos 1 with three dots, dot 1 is set focused and dots 0 and 2 unfocused, which
			// leaves one dot highlighted.
			for (int i = 0; i < pointViews.length; i++) {
				pointViews[pos].setBackgroundResource(R.drawable.point_focused);
				if (pos != i) {
					pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
}
