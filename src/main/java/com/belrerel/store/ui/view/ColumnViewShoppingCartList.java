/*
 * Shows the cart rows in a list and sends count, selection and removal requests for them. setData
 * wraps the rows in a new CartItemHolder. Each request method builds a parameter map, wraps it in
 * an AddressResponse with CommonParams.body and its ApiUrls entry, and executes it with a callback
 * that is given this view, so the reply can reach the adapter, context and handler. Selection is
 * not stored in the rows. The adapter reads a flag per position from UserSession.selectedFlags and
 * a flag map per group from UserSession.groupFlags, both keyed by the position as a string.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import api.CommonParams;
import app.task.AddressResponse;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * 购物车列表: the cart's goods, grouped by shop, each with its check mark, count and delete button.
 * A change the server confirms is told to the page through handler message 0 (reprice), a removal
 * through message 1 (reload).
 */
@SuppressLint("InflateParams")
public class ColumnViewShoppingCartList extends LinearLayout {

	Context context;
	View parentLayout;
	/**
	 * Replaced on each setData; callbacks reach the rows through it.
	 */
	CartItemHolder adapter;
	/**
	 * Given by the page; the callbacks send message 0 or 1 to it.
	 */
	Handler handler;
	private ListViewForScrollView listView;

	public ColumnViewShoppingCartList(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		parentLayout = LayoutInflater.from(context).inflate(R.layout.column_item_lay_shoppingcar_list, this);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
	}

	public void setData(ArrayList<DataMap<String, Object>> items) {
		adapter = new CartItemHolder(items);
		listView.setAdapter(adapter);
	}

	public void refreshList() {
		// Null until setData has been called, and then there is nothing to redraw.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Changes the count of cart row id by delta; the button stays unclickable until the reply. */
	void changeCount(View button, String id, int position, int delta, ViewGroup container) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// num is the change, not the new total; a delta of -1 asks for one fewer.
		params.put("num", delta);
		AddressResponse response = new AddressResponse("", context, container, CommonParams.body(params, ApiUrls.CART_COUNT));
		response.execute(new CartCountChangeCallback(this, response, button, position, delta));
	}

	/** Sets the flag ("1" chosen, "2" not) of the rows ids ("12,15,"); isGroup when a shop's mark was tapped. */
	void toggleSelection(ImageView icon, String ids, int position, ViewGroup container, String flag, boolean isGroup) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ids", ids);
		params.put("flag", flag);
		AddressResponse response = new AddressResponse("", context, container, CommonParams.body(params, ApiUrls.CART_SELECT));
		response.execute(new CartSelectCallback(this, response, isGroup, flag, icon, position));
	}

	void removeItem(String id, int position, ViewGroup container) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		AddressResponse response = new AddressResponse("", context, container, CommonParams.body(params, ApiUrls.CART_REMOVE));
		// Only the response goes to the callback; on success the page reloads the list through the
		// handler instead of one row being dropped here.
		response.execute(new CartRemoveCallback(this, response));
	}

	/** Whether every row of the shop group starting at position is chosen. */
	private static boolean groupChosen(int position) {
		// Example: a group map whose values are "1" and "2" is not chosen, and neither is a
		// missing group; an empty map counts as chosen, since it holds no "2" or null.
		Map<String, String> group = UserSession.groupFlags.get(String.valueOf(position));
		return group != null && !group.containsValue("2") && !group.containsValue(null);
	}

	class CartItemHolder extends BaseAdapter {
		ArrayList<DataMap<String, Object>> items;
		final ColumnViewShoppingCartList owner = ColumnViewShoppingCartList.this;

		CartItemHolder(ArrayList<DataMap<String, Object>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list shows as empty rather than throwing.
			return items == null ? 0 : items.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcar_list_item, null);
			}
			// A shop header opens each run of rows with the same suid.
			View shopLayout = convertView.findViewById(R.id.shop_layout);
			// TextUtils.equals treats two nulls as equal; for example, suids A, A, B put headers
			// on rows 0 and 2.
			boolean firstOfShop = position == 0 || !TextUtils.equals(items.get(position).text("suid"), items.get(position - 1).text("suid"));
			shopLayout.setVisibility(firstOfShop ? View.VISIBLE : View.GONE);
			ImageView shopCheck = (ImageView) convertView.findViewById(R.id.shop_check);
			TextView shopName = (TextView) convertView.findViewById(R.id.shop_name);
			shopName.setText(items.get(position).text("appname"));
			// The group mark is set on every row, though it is visible only on a header row.
			shopCheck.setImageResource(groupChosen(position) ? R.drawable.gwc_xz2x : R.drawable.gwc_wxz2x);
			shopCheck.setOnClickListener(new CartBatchToggleListener(this, position));
			shopName.setOnClickListener(new ShopOpenClickListener(this, position));

			ImageView check = (ImageView) convertView.findViewById(R.id.goods_check);
			// Only the flag "1" draws a row as chosen; "2", null or a missing position draws it as
			// not chosen.
			check.setImageResource("1".equals(UserSession.selectedFlags.get(String.valueOf(position)))
					? R.drawable.gwc_xz2x : R.drawable.gwc_wxz2x);
			check.setOnClickListener(new CartItemToggleListener(this, position));

			ImageView image = (ImageView) convertView.findViewById(R.id.goods_image);
			ImageLoader.displayImage(items.get(position).text("gimg"), image, ImageView.ScaleType.FIT_CENTER);
			image.setOnClickListener(new GoodsDetailClickListener(this, position));
			((TextView) convertView.findViewById(R.id.goods_name)).setText(items.get(position).text("gname"));
			((TextView) convertView.findViewById(R.id.goods_attr)).setText(items.get(position).text("val").replace("|", ", "));
			((TextView) convertView.findViewById(R.id.goods_price)).setText(context.getResources().getString(R.string.currency_symbol)
					+ AppFormats.priceFormat.format(unitPrice(items.get(position))));
			((TextView) convertView.findViewById(R.id.goods_count)).setText(String.valueOf((int) Float.parseFloat(items.get(position).text("count"))));
			// Listeners are replaced on each bind so that a reused view acts on its current
			// position.
			convertView.findViewById(R.id.count_add).setOnClickListener(new CartAddClickListener(this, position));
			convertView.findViewById(R.id.count_reduce).setOnClickListener(new CartDecreaseClickListener(this, position));
			convertView.findViewById(R.id.goods_delete).setOnClickListener(new CartRemoveClickListener(this, position));
			return convertView;
		}
	}

	/** A row's unit price: the discount price when there is one. */
	public static float unitPrice(DataMap<String, Object> row) {
		// A dprice that is missing, empty, or 0 or below falls back to price; for example dprice
		// "0" with price "25" gives 25, and with both missing the result is 0.
		Object dprice = row.get("dprice");
		if (dprice != null && !dprice.equals("") && Float.parseFloat(dprice.toString()) > 0) {
			return Float.parseFloat(dprice.toString());
		}
		Object price = row.get("price");
		return price == null || price.equals("") ? 0 : Float.parseFloat(price.toString());
	}
}
