/*
 * Shows a home module as a title over a two-column grid of benefit categories, each cell opening
 * its goods list when tapped. Both constructors inflate the layout and look up its views through
 * initView, and bindData relies on those views. bindData checks the shape of the module, then sets
 * the title, the spacing and an adapter over cateList. The inner adapter fills one cell per
 * category with its classify, desc and cpic, and gives each cell a click listener that carries the
 * cell's position and classify.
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
import android.widget.TextView;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import model.DataMap;

import java.util.ArrayList;

/**
 * The benefit categories in two columns, each opening its goods list. Module keys: mname; under
 * "next": cateList [id, classify, desc, cpic].
 */
public class ColumnViewSuperBenefits extends LinearLayout {

	Context context;
	private GridViewForScrollView gridView;
	private View titleLayout;
	private TextView title;

	public ColumnViewSuperBenefits(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewSuperBenefits(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		gridView = (GridViewForScrollView) findViewById(R.id.mygrid);
		titleLayout = findViewById(R.id.column_title_layout);
		title = (TextView) findViewById(R.id.column_title);
	}

	public void bindData(DataMap<String, Object> data, int position) {
		// A missing module or a "next" that is not a DataMap leaves the view as inflated and binds
		// nothing.
		if (data == null || !(data.get("next") instanceof DataMap))
			return;
		DataMap<String, Object> next = (DataMap<String, Object>) data.get("next");
		// Only an ArrayList passes this check; the cast below also takes every element to be a
		// DataMap.
		if (!(next.get("cateList") instanceof ArrayList))
			return;
		title.setText(data.text("mname"));
		titleLayout.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.VISIBLE);
		gridView.setNumColumns(2);
		// Position 0 passes 0 here, and any later module passes 8 dp converted to pixels, so only
		// the first column gets no spacing.
		ViewAnimUtil.setMargins(findViewById(R.id.column_layout), 0, position == 0 ? 0 : ViewAnimUtil.dip2px(context, 8f), 0, 0);
		gridView.setAdapter(new BenefitItemHolder((ArrayList<DataMap<String, Object>>) next.get("cateList")));
		// Runs after the adapter is set, with the same column count of 2 used above.
		ViewAnimUtil.setGridViewHeight(gridView, 2);
	}

	/**
	 * Holds the list it is given rather than a copy; a row's id is simply its position.
	 */
	final class BenefitItemHolder extends BaseAdapter {
		final ColumnViewSuperBenefits owner = ColumnViewSuperBenefits.this;
		ArrayList<DataMap<String, Object>> items;

		BenefitItemHolder(ArrayList<DataMap<String, Object>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused and refilled below; inflating with a null parent means the
			// root layout_ attributes of the item layout are not applied.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.column_item_lay_superbenefits, null);
			DataMap<String, Object> item = items.get(position);
			String classify = item.text("classify");
			((TextView) convertView.findViewById(R.id.goods_title)).setText(classify);
			((TextView) convertView.findViewById(R.id.goods_content))
					.setText(item.text("desc"));
			ImageLoader.displayImage(item.text("cpic"),
					(ImageView) convertView.findViewById(R.id.goods_image), ImageView.ScaleType.CENTER_CROP);
			// A new listener on every call, so a recycled cell always carries the position and
			// classify of the item it now shows.
			convertView.setOnClickListener(new BenefitGoodsListClickListener(this, position, classify));
			return convertView;
		}
	}
}
