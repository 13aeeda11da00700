/*
 * Lists shops from a list of maps in a wrap-content PopupWindow and reports the chosen row through
 * handler. The constructor hides the image and the list; populate shows them and installs a
 * ShopAdapter only when the list has entries, so a null or empty list leaves an empty window. Each
 * row's ShopClickListener reaches handler through the adapter's popup field and then dismisses the
 * window. DismissTouchListener closes the window on releases outside pop_layout.
 */
package app.cart.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store253.R;

import java.util.ArrayList;

import model.DataMap;

public class ShopPopupWindow extends PopupWindow implements View.OnClickListener {
	private Context context;
	/**
	 * Package-visible so ShopClickListener can reach it through the adapter and post the selected
	 * row.
	 */
	Handler handler;
	View contentView;
	private LayoutInflater inflater;
	private ShopAdapter adapter;
	private ImageView image;
	private ListView listView;

	public ShopPopupWindow(Context context, Handler handler,
			ArrayList<DataMap<String, Object>> items) {
		super(context);
		this.context = context;
		this.handler = handler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.my_popupwindow, null);
		image = (ImageView) contentView.findViewById(R.id.goods_image);
		listView = (ListView) contentView.findViewById(R.id.listview);
		image.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		populate(items);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimationPreview);
		// Fully transparent background, so no dimmed backdrop appears behind the content.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new DismissTouchListener(this));
	}

	private void populate(ArrayList<DataMap<String, Object>> items) {
		if (items == null || items.size() == 0)
			return;
		image.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		adapter = new ShopAdapter(context, items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {}

	/**
	 * Each row shows the map's name, or a label picked from its platform code when name is missing
	 * or empty.
	 */
	class ShopAdapter extends BaseAdapter {

		// Enclosing popup, reached by ShopClickListener
		final ShopPopupWindow popup = ShopPopupWindow.this;
		private ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;

		public ShopAdapter(Context context,
				ArrayList<DataMap<String, Object>> items) {
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopViewHolder holder;
			// The holder is created with the row and stored as its tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new ShopViewHolder();
				convertView = inflater.inflate(
						R.layout.shopkeeper_popupwindow_list_item, null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.label = (TextView) convertView
						.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}
			if (items == null || items.size() == 0)
				return convertView;
			String version = "", name = "";
			if (items.get(position).get("platform") != null
					&& !items.get(position).get("platform").equals("")) {
				version = items.get(position).get("platform").toString();
			}
			String shopName = "" ;
			// platform "1" maps to the_shops, "2" to the_market, and any other value, including a
			// missing one, to the_chain_store. For example, a map with platform 2 and no name
			// shows the market label.
			if (version.equals("1")) {
				shopName = context.getResources().getString(R.string.the_shops);
			} else if (version.equals("2")) {
				shopName = context.getResources().getString(R.string.the_market);
			}else {
				shopName = context.getResources().getString(R.string.the_chain_store);
			}
			if( items.get(position).get("name") == null || items.get(position).get("name").equals("") ){
				name = shopName ;
			}else{
				name = items.get(position).get("name").toString();
			}
			holder.label.setText(name);
			// A new listener is attached on every bind, so a recycled row's click always reports
			// its current position.
			holder.layout.setOnClickListener(new ShopClickListener(this,position));
			return convertView;
		}

		class ShopViewHolder {
			public LinearLayout layout;
			public TextView label;
		}
	}
}
