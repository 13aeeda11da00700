/*
 * Collects an address in a form and sends it with ADDRESS_SAVE; AddressSaveCallback closes the
 * screen on success. In edit mode, the intent's values fill the fields. The area codes go through
 * onAreaSelected, so the stored codes and the shown area text start out as they would after a pick
 * from the CitySelectDialog. saveAddress checks the fields in a fixed order and stops at the first
 * empty one.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belrerel.store.ui.dialog.cityselect.CitySelectDialog;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;

/**
 * 编辑收货地址: adds an address, or edits the one passed with from "1" (aid, uname, phone, address,
 * province, city, district, isdefault). Every field is needed before it is saved.
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener,
		CitySelectDialog.OnAreaSelectedListener {

	private View rootLayout;
	private EditText nameEdit, phoneEdit, addressEdit;
	private TextView areaText;
	private ToggleButton defaultToggle;
	private CitySelectDialog cityDialog;
	/**
	 * Stays empty when adding, so the save request then carries an empty aid.
	 */
	private String aid = "";
	/**
	 * 0 means no area chosen; saveAddress refuses the form while district is 0.
	 */
	private int province, city, district;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean editing = "1".equals(getIntent().getStringExtra("from"));
		setUpTitleBar(R.layout.adress_edit_layout, editing ? R.string.address_edit_title : R.string.address_add_title);
		rootLayout = findViewById(R.id.address_edit_layout);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		addressEdit = (EditText) findViewById(R.id.edit_address);
		areaText = (TextView) findViewById(R.id.area_text);
		defaultToggle = (ToggleButton) findViewById(R.id.default_toggle);
		cityDialog = new CitySelectDialog(this, this);
		if (editing) {
			aid = getIntent().getStringExtra("aid");
			nameEdit.setText(getIntent().getStringExtra("uname"));
			phoneEdit.setText(getIntent().getStringExtra("phone"));
			addressEdit.setText(getIntent().getStringExtra("address"));
			defaultToggle.setChecked("1".equals(getIntent().getStringExtra("isdefault")));
			// Missing extras default to 0, which leaves district at 0, so the form cannot be saved
			// until an area is picked.
			onAreaSelected(getIntent().getIntExtra("province", 0), getIntent().getIntExtra("city", 0),
					getIntent().getIntExtra("district", 0));
		}
		findViewById(R.id.area_layout).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	public void onAreaSelected(int province, int city, int district) {
		this.province = province;
		this.city = city;
		this.district = district;
		// Names are separated by spaces here, unlike in the list rows.
		areaText.setText(cityDialog.getAreaName(province) + " " + cityDialog.getAreaName(city) + " "
				+ cityDialog.getAreaName(district));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.area_layout) {
			cityDialog.show();
		} else if (v.getId() == R.id.save_btn) {
			ViewAnimUtil.scaleView(v, 0.95f);
			saveAddress();
		}
	}

	private void saveAddress() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		// The first empty field wins: with a name but no phone, the phone message shows even if
		// the area is also missing; 0 means every field is filled.
		int refused = name.equals("") ? R.string.address_name_empty
				: phone.equals("") ? R.string.address_phone_empty
				: district == 0 ? R.string.address_area_empty
				: address.equals("") ? R.string.address_detail_empty : 0;
		if (refused != 0) {
			Toast.makeText(this, getResources().getString(refused), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("aid", aid);
		params.put("uname", name);
		params.put("phone", phone);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("address", address);
		// The toggle maps to "1" for default and "2" for not default, matching the "1" that
		// onCreate reads.
		params.put("isdefault", defaultToggle.isChecked() ? "1" : "2");
		AddressResponse response = new AddressResponse("", this, (ViewGroup) rootLayout, CommonParams.body(params, ApiUrls.ADDRESS_SAVE));
		response.execute(new AddressSaveCallback(this, response));
	}
}
