/*
 * Handles an address row's delete and default buttons: it shrinks the tapped view to 0.9 and
 * passes the row's aid to AddressActivity, which sends the request.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

/**
 * Deletes an address, or makes it the default one.
 */
class AddressActionClickListener implements View.OnClickListener {
    final AddressActivity activity;
    private final String aid;
    /**
     * true for the row's delete button, false for its default area.
     */
    private final boolean delete;

    AddressActionClickListener(AddressActivity activity, String aid, boolean delete) {
        this.activity = activity;
        this.aid = aid;
        this.delete = delete;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.scaleView(v, 0.9f);
        if (delete) {
            activity.deleteAddress(aid);
        } else {
            activity.setDefaultAddress(aid);
        }
    }
}
