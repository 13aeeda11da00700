package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.sdk.baidumapapi.ui.TextBubble;
import com.belrerel.store253.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import model.DataMap;

/**
 * Where the bound shop is. No map renderer is built in here: the map area is a plain stand-in
 * that shows the shop's name as a map marker bubble, with its address and coordinates from the
 * server under it. Extras: "uid" (the shop), "from".
 */
public class BaiduMapsActivity extends BaseActivity {

    TextView shopNameText;
    TextView addressText;
    TextView locationText;
    ImageView markerImage;
    private ViewGroup mapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_activity_main);
        mapLayout = (ViewGroup) findViewById(R.id.map_layout);
        markerImage = (ImageView) findViewById(R.id.map_marker);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        addressText = (TextView) findViewById(R.id.shop_address);
        locationText = (TextView) findViewById(R.id.shop_location);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimUtil.scaleView(v, 0.85f);
                finish();
            }
        });

        String uid = getIntent().getStringExtra("uid");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid == null ? "" : uid);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.SHOP_PAGE);
        ApiResponse task = new ApiResponse("", this, mapLayout, JsonUtils.toJson(params));
        task.execute(new ShopLocationCallback(this, task));
    }

    /** Shows the shop, or the note that it was not found. */
    void showShop(DataMap<String, Object> shop) {
        if (shop == null) {
            shopNameText.setText(R.string.shop_not_found);
            return;
        }
        String name = shop.text("appname");
        shopNameText.setText(name);
        addressText.setText(shop.text("address"));
        locationText.setText(getString(R.string.shop_coordinates, String.valueOf(shop.get("latitude")),
                String.valueOf(shop.get("longitude"))));
        markerImage.setImageBitmap(new TextBubble(this).renderBitmapWithText(name));
    }
}
