/*
 * Lists the user's addresses from the server and lets each row be edited, deleted, made default
 * or, when opened from the checkout, picked. onStart requests the list each time the screen comes
 * into view, so changes made in AddressEditActivity show on return; AddressListLoadCallback
 * receives the list. Delete and set-default requests go through AddressResponse, each with its own
 * callback. AddressAdapter builds each row, turning area codes into names through the
 * CitySelectDialog and giving each row listeners that carry that row's values.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store.ui.dialog.cityselect.CitySelectDialog;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.RowsAdapter;
import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.PublicListTask;
import model.DataMap;
import session.UserSession;

/**
 * 收货地址: the user's addresses, with add, edit, delete and set-default. Opened with from "0"
 * (from the checkout), a tapped address is taken for the order and the list closes.
 */
@SuppressLint("InflateParams")
public class AddressActivity extends BaseActivity implements View.OnClickListener {

	private View rootLayout;
	View noDataLayout;
	ListView listView;
	AddressAdapter adapter;
	CitySelectDialog cityDialog;
	/** "0": picking an address for the checkout. */
	String fromSource = "";
	String aid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpTitleBar(R.layout.address_list_layout, R.string.the_address);
		if (getIntent().getStringExtra("from") != null) {
			fromSource = getIntent().getStringExtra("from");
		}
		if (getIntent().getStringExtra("aid") != null) {
			aid = getIntent().getStringExtra("aid");
		}
		rootLayout = findViewById(R.id.address_layout);
		noDataLayout = findViewById(R.id.no_data_layout);
		listView = (ListView) findViewById(R.id.listview);
		// Built with no listener; here it only turns province, city and district codes into names.
		cityDialog = new CitySelectDialog(this, null);
		findViewById(R.id.add_address_btn).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Placed in onStart rather than onCreate so the list refreshes after returning from the
		// edit screen.
		loadAddresses((ViewGroup) rootLayout);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_address_btn) {
			ViewAnimUtil.scaleView(v, 0.95f);
			startActivity(new Intent(this, AddressEditActivity.class));
		}
	}

	public void loadAddresses(ViewGroup container) {
		PublicListTask task = new PublicListTask("", this, container, CommonParams.body(new HashMap<String, Object>(), ApiUrls.ADDRESS_LIST));
		task.execute(new AddressListLoadCallback(this, task));
	}

	/**
	 * Sends only the aid. setDefaultAddress builds the same body and differs only in its interface
	 * and callback.
	 */
	void deleteAddress(String addressId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("aid", addressId);
		AddressResponse response = new AddressResponse("", this, (ViewGroup) rootLayout, CommonParams.body(params, ApiUrls.ADDRESS_DELETE));
		response.execute(new AddressDeleteCallback(this, response));
	}

	void setDefaultAddress(String addressId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("aid", addressId);
		AddressResponse response = new AddressResponse("", this, (ViewGroup) rootLayout, CommonParams.body(params, ApiUrls.ADDRESS_DEFAULT));
		response.execute(new AddressModifyCallback(this, response));
	}

	class AddressAdapter extends RowsAdapter {
		final Context context;
		final AddressActivity activity;

		AddressAdapter(AddressActivity activity, ArrayList<DataMap<String, Object>> list) {
			super(list);
			this.activity = activity;
			this.context = activity;
		}

		/**
		 * Area codes may arrive as decimal strings: "12.0" gives 12 and an empty value gives 0;
		 * any other non-number makes parseFloat throw.
		 */
		private int area(int position, String key) {
			String value = list.get(position).text(key);
			return value.equals("") ? 0 : (int) Float.parseFloat(value);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; every text and listener below is set again, so
			// nothing from the old row stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adress_listview_item, null);
			}
			String addressId = list.get(position).text("aid");
			int province = area(position, "province");
			int city = area(position, "city");
			int district = area(position, "district");
			((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).text("uname"));
			((TextView) convertView.findViewById(R.id.phone)).setText(list.get(position).text("phone"));
			((TextView) convertView.findViewById(R.id.address)).setText(cityDialog.getAreaName(province)
					+ cityDialog.getAreaName(city) + cityDialog.getAreaName(district) + list.get(position).text("address"));
			// The checked icon comes from UserSession.addressChecked, keyed by the row's position
			// as a string, not from the row's isdefault; a missing key counts as unchecked.
			Boolean isDefault = UserSession.addressChecked.get(String.valueOf(position));
			ImageView defaultIcon = (ImageView) convertView.findViewById(R.id.default_image);
			defaultIcon.setImageResource(isDefault != null && isDefault ? R.drawable.gwc_xz2x : R.drawable.gwc_wxz2x);
			convertView.findViewById(R.id.default_layout).setOnClickListener(new AddressActionClickListener(activity, addressId, false));
			convertView.findViewById(R.id.delete_btn).setOnClickListener(new AddressActionClickListener(activity, addressId, true));
			convertView.findViewById(R.id.edit_btn).setOnClickListener(new AddressEditClickListener(this, addressId,
					list.get(position).text("uname"), list.get(position).text("phone"), list.get(position).text("address"), province, city, district,
					list.get(position).text("isdefault")));
			// Only in checkout mode does tapping the address part pick it; in other modes no
			// listener is set on that part here.
			if (fromSource.equals("0")) {
				convertView.findViewById(R.id.address_info_layout).setOnClickListener(new AddressSelectClickListener(this,
						addressId, list.get(position).text("uname"), list.get(position).text("phone"), list.get(position).text("address"), province, city, district));
			}
			return convertView;
		}
	}
}
