package com.belrerel.store.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import model.DataMap;

/**
 * Builds a page of the home screen from the server's modules: one column view per module, chosen
 * by the module's "mid"; each column reads the rest of its module itself.
 */
public class HomeLayoutManager {

    private final Activity activity;

    public HomeLayoutManager(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the columns in the container with those of the modules, in their order. */
    public void bindHomeItems(int containerId, ArrayList<DataMap<String, Object>> modules, int pageType,
                              boolean shopPage, String userGroup) {
        bindGoods(activity.findViewById(containerId), modules, pageType, shopPage, userGroup);
    }

    /** The same into a container view (a shop's home page, HomeShopActivity). */
    public void bindGoods(View parent, ArrayList<DataMap<String, Object>> modules, int displayMode,
                          boolean shopPage, String userGroup) {
        ViewGroup container = (ViewGroup) parent;
        container.removeAllViews();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < modules.size(); i++) {
            View column = createColumn(modules.get(i), i, width);
            if (column != null) {
                container.addView(column);
            }
        }
    }

    /** The column view of one module, or null for a mid that has none. */
    View createColumn(DataMap<String, Object> module, int position, int width) {
        int mid = module.get("mid") == null ? 0 : (int) Float.parseFloat(module.get("mid").toString());
        switch (mid) {
            case 27: {
                ColumnViewVideoPlay video = new ColumnViewVideoPlay(activity);
                video.bindData(module, width, position);
                return video;
            }
            case 28: {
                ColumnViewWallet wallet = new ColumnViewWallet(activity);
                wallet.setData(module, position);
                return wallet;
            }
            default:
                return null;
        }
    }
}
