/*
 * Shows one page module as a titled list of snap-up goods. bindData checks that the module data
 * has a "next" map holding a goodsList array; if it does not, bindData leaves the view untouched.
 * Otherwise it sets the title, the spacing and a fresh adapter over that array. The adapter draws
 * each row from the row's map and formats its two prices. It passes the start and end times, with
 * the status, buy and countdown views, to CountdownUtils. Taps on the buy button and on the row go
 * to listeners built from the adapter and the row's position.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.CountdownUtils;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;

import java.util.ArrayList;

/**
 * The snap-up list: each goods row with its prices, its sale status and time left, and a buy
 * button. Module keys: mname; under "next": goodsList [gid, gname, gimg, price, dprice, start, end].
 */
public class ColumnViewEarlyStart extends LinearLayout {

	Context context;
	View rootView;
	private ListViewForScrollView listView;
	private View titleLayout;
	private TextView title;

	public ColumnViewEarlyStart(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewEarlyStart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		titleLayout = findViewById(R.id.column_title_layout);
		title = (TextView) findViewById(R.id.column_title);
	}

	public void bindData(DataMap<String, Object> data, int position) {
		// Missing data, or a "next" that is not a map, returns before anything is changed, so any
		// earlier binding stays in place.
		if (data == null || !(data.get("next") instanceof DataMap))
			return;
		DataMap<String, Object> next = (DataMap<String, Object>) data.get("next");
		if (!(next.get("goodsList") instanceof ArrayList))
			return;
		// A null or empty mname falls back to the default snap-up title string.
		title.setText(data.get("mname") != null && !data.get("mname").equals("") ? data.get("mname").toString()
				: context.getString(R.string.the_quick_buying));
		titleLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		// Only the first module on a page sits flush at the top; each later one gets the 8f gap
		// converted through dip2px as its top margin.
		ViewAnimUtil.setMargins(findViewById(R.id.column_layout), 0, position == 0 ? 0 : ViewAnimUtil.dip2px(context, 8f), 0, 0);
		listView.setAdapter(new EarlyStartItemHolder((ArrayList<DataMap<String, Object>>) next.get("goodsList")));
		// Called after setAdapter so that it sees the new rows.
		ViewAnimUtil.fixListViewHeight(listView);
	}

	final class EarlyStartItemHolder extends BaseAdapter {
		final ColumnViewEarlyStart owner = ColumnViewEarlyStart.this;
		ArrayList<DataMap<String, Object>> items;

		EarlyStartItemHolder(ArrayList<DataMap<String, Object>> items) {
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
			// Ids are list positions, not goods ids.
			return position;
		}

		private double number(int position, String key) {
			String value = items.get(position).text(key);
			// An empty value counts as 0; any other text that is not a number makes parseDouble
			// throw.
			return value.equals("") ? 0 : Double.parseDouble(value);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every view below is set again for each position and nothing from
			// an earlier row is left behind.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.column_item_lay_earlystart, null);
			ImageView image = (ImageView) convertView.findViewById(R.id.goods_image);
			TextView name = (TextView) convertView.findViewById(R.id.goods_content);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			TextView oldPrice = (TextView) convertView.findViewById(R.id.old_price);
			TextView buy = (TextView) convertView.findViewById(R.id.quick_buying_btn);
			TextView status = (TextView) convertView.findViewById(R.id.start_early_status);

			name.setText(items.get(position).text("gname"));
			ImageLoader.displayImage(items.get(position).text("gimg"), image, ImageView.ScaleType.CENTER_CROP);
			String currency = context.getString(R.string.currency_symbol);
			// dprice is shown as the current price and price as the crossed-out old one; a row
			// with an empty dprice shows the currency symbol followed by 0 in priceFormat.
			price.setText(currency + AppFormats.priceFormat.format(number(position, "dprice")));
			oldPrice.setText(currency + AppFormats.priceFormat.format(number(position, "price")));
			// OR keeps the paint's other flags; the strike flag stays set on a reused view, which
			// every row wants anyway.
			oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// start and end are parsed as doubles and cast to long, so any fraction is dropped and
			// empty values become 0.
			CountdownUtils.updateCountdownStatus(context, 0, (long) number(position, "start"),
					(long) number(position, "end"), status, context.getString(R.string.limit_start_time),
					context.getString(R.string.limit_time), context.getString(R.string.ended), buy,
					context.getString(R.string.start_soon), context.getString(R.string.the_quick_buying),
					context.getString(R.string.ended), null,
					(TextView) convertView.findViewById(R.id.start_early_day),
					(TextView) convertView.findViewById(R.id.day_tv),
					(TextView) convertView.findViewById(R.id.start_early_hour),
					(TextView) convertView.findViewById(R.id.start_early_minute),
					(TextView) convertView.findViewById(R.id.start_early_second));
			// New listeners are set on every bind, so a reused view never keeps the position of
			// the row it showed before.
			buy.setOnClickListener(new EarlyStartBuyClickListener(this, position));
			convertView.setOnClickListener(new EarlyStartGoodsClickListener(this, position));
			return convertView;
		}
	}
}
