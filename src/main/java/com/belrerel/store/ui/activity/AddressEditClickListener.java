/*
 * Click handler for an address row's edit control: it holds one address's fields and opens
 * AddressEditActivity with them as intent extras, so the edit screen starts with those values.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;

class AddressEditClickListener implements android.view.View.OnClickListener {

    private final String aid;
    private final String uname;
    private final String phone;
    private final String address;
    private final String isDefault;
    private final int province;
    private final int city;
    private final int district;
    /**
     * Supplies the Context that builds and starts the intent.
     */
    final AddressActivity.AddressAdapter adapter;

    AddressEditClickListener(AddressActivity.AddressAdapter adapter, String aid, String uname,
                             String phone, String address, int province, int city,
                             int district, String isDefault) {
        this.adapter = adapter;
        this.aid = aid;
        this.uname = uname;
        this.phone = phone;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.isDefault = isDefault;
    }

    @Override
    public void onClick(View v) {
        // Shrinks the tapped view to 0.8 scale as touch feedback before navigating.
        ViewAnimUtil.scaleView(v, 0.8f);
        Intent intent = new Intent(adapter.context, AddressEditActivity.class);
        // from is always "1" here; province, city and district go as int extras, the rest as
        // strings, and the default flag under the lowercase key isdefault.
        intent.putExtra("from", "1");
        intent.putExtra("aid", this.aid);
        intent.putExtra("uname", this.uname);
        intent.putExtra("phone", this.phone);
        intent.putExtra("address", this.address);
        intent.putExtra("province", this.province);
        intent.putExtra("city", this.city);
        intent.putExtra("district", this.district);
        intent.putExtra("isdefault", this.isDefault);
        adapter.context.startActivity(intent);
    }
}
