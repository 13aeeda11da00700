/*
 * Fetches a shop's modules using the shop uid in the "suid" extra. HomeResponse shows progress in
 * the home layout and HomeShopCallback handles the result. start opens the screen with that extra
 * set.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.HomeLayoutManager;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.task.HomeResponse;
import model.DataMap;
import session.UserSession;

/**
 * A shop's own home page: the columns of the shop's modules, as the home page shows the app's.
 */
public class HomeShopActivity extends BaseActivity {

    ArrayList<DataMap<String, Object>> goodsItems;

    HomeLayoutManager shopAdapter;

    /**
     * Holds a resource id rather than a view.
     */
    int parentView = R.id.home_container;

    int displayMode = 1;

    /**
     * The caller's shop uid travels as the "suid" extra, which onCreate reads for the request.
     */
    public static void start(Context context, String suid) {
        Intent intent = new Intent(context, HomeShopActivity.class);
        intent.putExtra("suid", suid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_lay);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        shopAdapter = new HomeLayoutManager(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // The server gets the shop under "uid" although the extra is "suid"; without the extra the
        // value is null.
        params.put("uid", getIntent().getStringExtra("suid"));
        params.putAll(CommonParams.getParams());
        // Set after the common parameters, so it replaces any interface entry among them.
        params.put("interface", ApiUrls.SHOP_MODULES);
        HomeResponse task = new HomeResponse("", this, (ViewGroup) findViewById(R.id.home_layout), JsonUtils.toJson(params));
        task.execute(new HomeShopCallback(this, task));
    }
}
