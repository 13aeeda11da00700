/*
 * Handles editor actions from the supplier search field by returning false for every action. This
 * tells Android the event was not consumed, so default handling proceeds.
 */
package com.belrerel.store.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class GoodsSupplierEditorActionListener implements TextView.OnEditorActionListener {
    final GoodsSupplierListActivity activity;

    GoodsSupplierEditorActionListener(GoodsSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

}
