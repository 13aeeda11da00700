/*
 * Asks the server for a shop's home data using the "suid" extra. On a 1000 code it titles the page
 * with the returned app name and fills the list with the returned goods. Any other outcome shows
 * the no-data layout and a failure toast.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.goods.GoodsAdapter;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import callback.ResponseCallback;
import model.DataMap;
import session.UserSession;

/**
 * A shop's own page: its name over its goods in two columns.
 */
public class HomeToHomeActivity extends BaseActivity implements View.OnClickListener {

    private View leftReturnBtn;

    /**
     * The uid goes in as the "suid" extra, which onCreate reads for the request.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, HomeToHomeActivity.class);
        intent.putExtra("suid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_goods_list_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        leftReturnBtn = findViewById(R.id.left_return_btn);
        leftReturnBtn.setOnClickListener(this);
        findViewById(R.id.the_title).setVisibility(View.GONE);
        // These are final locals so the anonymous callback can fill them when the response
        // arrives.
        final TextView titleName = (TextView) findViewById(R.id.title_name);
        final ListView listView = (ListView) findViewById(R.id.list_view);
        final RelativeLayout noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("suid", getIntent().getStringExtra("suid"));
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.SHOP_HOME);
        final ApiResponse task = new ApiResponse("", this, (ViewGroup) findViewById(R.id.goods_list), JsonUtils.toJson(params));
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess() {
                if (task.code == 1000 && task.data != null) {
                    titleName.setText(task.data.text("appname"));
                    // Goods that are missing or not an ArrayList fall back to an empty list, which
                    // shows the no-data layout instead of failing.
                    ArrayList<DataMap<String, Object>> goods = task.data.get("goods") instanceof ArrayList
                            ? (ArrayList<DataMap<String, Object>>) task.data.get("goods") : new ArrayList<DataMap<String, Object>>();
                    // The adapter is only created here, once data has arrived; until then the list
                    // has none.
                    listView.setAdapter(new GoodsAdapter(HomeToHomeActivity.this, listView, goods, 2));
                    noDataLayout.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // A non-1000 code or missing data reuses the failure path, so both cases show
                    // the same toast and empty layout.
                    onFailure();
                }
            }

            @Override
            public void onFailure() {
                noDataLayout.setVisibility(View.VISIBLE);
                Toast.makeText(HomeToHomeActivity.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so a click closes the screen.
        ViewAnimUtil.scaleView(leftReturnBtn, 0.95f);
        finish();
    }
}
