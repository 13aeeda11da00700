/*
 * Shows a module's ad pictures in a ViewPager, with one dot per picture, and turns the pages on a
 * timer. bindData rebuilds the images, the dots and the adapter from the module's advList and
 * takes the height from ratio or from a third of the width. With two or more pictures it starts a
 * daemon Timer that runs PicturesScrollTask every 3000 ms. The current page is kept in
 * currentIndex: the page listener sets it on every page change and advanceIndex moves it forward
 * with wrap-around. The timer is cancelled when the view leaves the window and started again when
 * the view comes back.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.os.Handler;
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
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A row of ad pictures that turns by itself every 3 seconds; a tap follows the picture's jump.
 * Module keys under "next": advList [src, adjump, link], ratio (height over width).
 */
public class ColumnViewPictures extends LinearLayout {

	Context context;
	View layout;
	ViewPager viewPager;
	private LinearLayout pointContainer;
	/**
	 * Starts empty so advanceIndex works before the first bind: with length 0 any increment is
	 * reset to 0.
	 */
	private ImageView[] pointViews = new ImageView[0];
	/**
	 * The advList of the last bind; it stays null until then, which keeps onAttachedToWindow from
	 * starting a timer.
	 */
	ArrayList<DataMap<String, Object>> items = null;
	private Timer timer = null;
	AtomicInteger currentIndex = new AtomicInteger(0);
	/**
	 * Set true at the end of each complete bind; nothing in this class sets it back.
	 */
	boolean ready = false;
	final Handler handler = new PicturesHandler(this);

	public ColumnViewPictures(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewPictures(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_item_lay_pictures, this);
		layout = findViewById(R.id.pictures_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointContainer = (LinearLayout) findViewById(R.id.viewGroup);
	}

	/** After the last picture the row starts again at the first. */
	final void advanceIndex() {
		// Example: with 3 pictures the index goes 0, 1, 2, then 3 is past the last dot and is set
		// back to 0.
		if (currentIndex.incrementAndGet() > pointViews.length - 1)
			currentIndex.set(0);
	}

	public void bindData(DataMap<String, Object> data, int parentWidth, int position) {
		if (data == null || !(data.get("next") instanceof DataMap))
			return;
		DataMap<String, Object> next = (DataMap<String, Object>) data.get("next");
		if (!(next.get("advList") instanceof ArrayList))
			return;
		items = (ArrayList<DataMap<String, Object>>) next.get("advList");

		// Example: width 1080 gives 360 when there is no ratio; a ratio that gives a positive
		// height replaces it.
		int height = parentWidth / 3;
		if (next.get("ratio") != null && ViewAnimUtil.getRatioHeight(parentWidth, next.get("ratio").toString()) > 0)
			height = ViewAnimUtil.getRatioHeight(parentWidth, next.get("ratio").toString());
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.height = height;
		viewPager.setLayoutParams(params);
		ViewAnimUtil.setMargins(layout, 0, position == 0 ? 0 : ViewAnimUtil.dip2px(context, 8f), 0, 0);

		List<View> views = new ArrayList<View>();
		// Old dots are removed because the same view can be bound again to a different list.
		pointContainer.removeAllViews();
		pointViews = new ImageView[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ScaleType.CENTER_CROP);
			Object src = items.get(i).get("src");
			ImageLoader.displayImage(src == null ? "" : src.toString(), image, ScaleType.CENTER_CROP);
			views.add(image);

			pointViews[i] = new ImageView(context);
			LinearLayout.LayoutParams dot = new LinearLayout.LayoutParams(ViewAnimUtil.dip2px(context, 6f),
					ViewAnimUtil.dip2px(context, 6f));
			// These margins are raw pixels, not converted through dip2px like the dot size.
			dot.setMargins(5, 0, 5, 0);
			pointViews[i].setLayoutParams(dot);
			pointViews[i].setBackgroundResource(i == 0 ? R.drawable.point_focused : R.drawable.point_unfocused);
			pointContainer.addView(pointViews[i]);
		}
		// A single picture shows no dots.
		pointContainer.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
		viewPager.setAdapter(new PicturesPagerAdapter(views));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// The listener reads the pointViews field, so it updates the dots of the latest
				// bind.
				currentIndex.set(i);
				for (int j = 0; j < pointViews.length; j++)
					pointViews[j].setBackgroundResource(i == j ? R.drawable.point_focused : R.drawable.point_unfocused);
			}
		});
		// A new adapter starts at page 0, so the index is reset to match.
		currentIndex.set(0);
		ready = true;

		// A timer left from an earlier bind is cancelled before a new one is made, so at most one
		// timer runs per view.
		if (timer != null)
			timer.cancel();
		timer = null;
		if (items.size() > 1) {
			timer = new Timer(true);
			// First run after 3000 ms, then every 3000 ms after that.
			timer.schedule(new PicturesScrollTask(this), 3000, 3000);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only when no timer is running and the list from the last bind has two or more
		// pictures.
		if (timer == null && items != null && items.size() > 1) {
			timer = new Timer(true);
			timer.schedule(new PicturesScrollTask(this), 3000, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling on detach stops the scroll task from running while the view is off the
		// window.
		if (timer != null)
			timer.cancel();
		timer = null;
		super.onDetachedFromWindow();
	}

	final class PicturesPagerAdapter extends PagerAdapter {
		final ColumnViewPictures column = ColumnViewPictures.this;
		List<View> views;

		PicturesPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView objects are reused for their positions and added at index 0 of
			// the container.
			container.addView(views.get(position), 0);
			views.get(position).setOnClickListener(new PictureClickListener(this, position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view kept for that position, which is the same object instantiateItem
			// returned.
			container.removeView(views.get(position));
		}
	}
}
