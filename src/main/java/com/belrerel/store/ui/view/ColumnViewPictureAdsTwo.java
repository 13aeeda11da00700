/*
 * Shows a module's ad pictures in a ViewPager that fits two pages on screen. bindData needs a
 * "next" map with an advList array; if it has one, it sets the pager height to a quarter of the
 * parent width and installs a new adapter over that array. The adapter builds a new ImageView each
 * time the pager asks for a page and removes that view when the pager destroys the page.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import model.DataMap;

import java.util.ArrayList;

/**
 * Ad pictures two to a screen, swiped sideways; a tap follows the picture's jump. Module keys
 * under "next": advList [src, adjump, link].
 */
public class ColumnViewPictureAdsTwo extends LinearLayout {

	Context context;
	View layout;
	private ViewPager viewPager;

	public ColumnViewPictureAdsTwo(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewPictureAdsTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_item_lay_picture_ads_two, this);
		layout = findViewById(R.id.picture_ads_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager2);
	}

	public void bindData(DataMap<String, Object> data, int parentWidth, int position) {
		// Missing data, a "next" that is not a map, or no advList array returns before the height
		// or adapter is touched.
		if (data == null || !(data.get("next") instanceof DataMap))
			return;
		DataMap<String, Object> next = (DataMap<String, Object>) data.get("next");
		if (!(next.get("advList") instanceof ArrayList))
			return;
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// Example: a parent width of 1080 gives a 270-pixel-high pager; if the pager spans that
		// width, each half-width page is 540 by 270.
		params.height = parentWidth / 4;
		viewPager.setLayoutParams(params);
		ViewAnimUtil.setMargins(layout, 0, position == 0 ? 0 : ViewAnimUtil.dip2px(context, 8f), 0, 0);
		viewPager.setAdapter(new AdsPagerAdapter((ArrayList<DataMap<String, Object>>) next.get("advList")));
	}

	final class AdsPagerAdapter extends PagerAdapter {
		final ColumnViewPictureAdsTwo column = ColumnViewPictureAdsTwo.this;
		ArrayList<DataMap<String, Object>> data;

		AdsPagerAdapter(ArrayList<DataMap<String, Object>> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public float getPageWidth(int position) {
			// Each page takes half the pager's width, so two show at once and a swipe moves by
			// half a screen.
			return 0.5f;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so object identity is
			// the test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(context);
			image.setScaleType(ScaleType.CENTER_CROP);
			int gap = ViewAnimUtil.dip2px(context, 2f);
			// dip2px(2f) on each side, so two neighbouring pictures are twice that apart.
			image.setPadding(gap, 0, gap, 0);
			Object src = data.get(position).get("src");
			// A missing src is passed on as an empty string rather than null.
			ImageLoader.displayImage(src == null ? "" : src.toString(), image, ScaleType.CENTER_CROP);
			image.setOnClickListener(new AdsClickListener(this, position));
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView returned by instantiateItem, so the cast holds.
			container.removeView((View) object);
		}
	}
}
