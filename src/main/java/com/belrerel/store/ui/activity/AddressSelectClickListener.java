/*
 * Click handler for picking an address: it writes the row's fields into a new map in
 * UserSession.selectedAddress and closes the address screen, so the choice stays in shared static
 * state after the activity is gone.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.shop.misc.ViewAnimUtil;
import session.UserSession;
import model.DataMap;

class AddressSelectClickListener implements android.view.View.OnClickListener {

    private final String aid;
    private final String uname;
    private final String phone;
    private final String address;
    private final int province;
    private final int city;
    private final int district;
    final AddressActivity.AddressAdapter adapter;

    AddressSelectClickListener(AddressActivity.AddressAdapter adapter, String aid, String uname,
                               String phone, String address, int province, int city, int district) {
        this.adapter = adapter;
        this.aid = aid;
        this.uname = uname;
        this.phone = phone;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.98f);
        // A new map replaces any earlier selection rather than merging into it; province, city and
        // district are stored as boxed ints, the rest as strings.
        UserSession.selectedAddress = new DataMap<String, Object>();
        UserSession.selectedAddress.put("aid", this.aid);
        UserSession.selectedAddress.put("uname", this.uname);
        UserSession.selectedAddress.put("phone", this.phone);
        UserSession.selectedAddress.put("address", this.address);
        UserSession.selectedAddress.put("province", this.province);
        UserSession.selectedAddress.put("city", this.city);
        UserSession.selectedAddress.put("district", this.district);

        // Finishing comes last, after every field of the selection has been written.
        adapter.activity.finish();
    }
}
