package com.belrerel.store.ui.activity;

import app.task.ApiResponse;
import callback.ResponseCallback;

/** Hands the shop of the reply to the map screen; any failure shows it as not found. */
class ShopLocationCallback implements ResponseCallback {

    final BaiduMapsActivity activity;
    private final ApiResponse response;

    ShopLocationCallback(BaiduMapsActivity activity, ApiResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        activity.showShop(response.code == 1000 ? response.data : null);
    }

    @Override
    public void onFailure() {
        activity.showShop(null);
    }
}
