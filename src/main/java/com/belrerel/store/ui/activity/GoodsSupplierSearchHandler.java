/*
 * Runs supplier reloads when message 1 arrives. It reads the trimmed search text and requests
 * suppliers from offset 0 with contentView and append true, so the reply replaces the held list.
 * Other message codes are ignored.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

class GoodsSupplierSearchHandler extends Handler {
    final GoodsSupplierListActivity activity;

    GoodsSupplierSearchHandler(GoodsSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String searchWord = activity.searchEdit.getText().toString().trim();
                // An empty search field sends "", so the same request runs without a keyword.
                if (searchWord != null && !searchWord.equals("")) {
                    activity.requestSuppliers(0, searchWord, (ViewGroup) activity.contentView, true);
                } else {
                    activity.requestSuppliers(0, "", (ViewGroup) activity.contentView, true);
                }
                break;

            default:
                break;
        }
    }

}
