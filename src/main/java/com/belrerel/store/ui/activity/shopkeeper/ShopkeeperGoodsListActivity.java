/*
 * Shows the goods of one of the shopkeeper's shops. onCreate hides the switch arrow and the
 * content, then requests the shop list and hands the reply to ShopkeeperGoodsListCallback.
 * Choosing a shop in the popup sends a message to popupAnchor, whose handler sets shopUid,
 * platform and the title, then calls loadGoods. loadGoods fills the list through
 * ShopkeeperGoodsLoadCallback. The title tap opens the popup only when hasShops is true and
 * popupWindow is set.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.cart.popup.ShopPopupWindow;
import app.task.ApiResponse;
import app.task.PublicListTask;
import model.DataMap;

/**
 * 店主商品: the goods of the shopkeeper's shop or chain store; the title switches between them.
 */
public class ShopkeeperGoodsListActivity extends BaseActivity implements View.OnClickListener {
    TextView titleText;
    ImageView switchArrow;
    View anchorView;
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    ListView listView;
    RelativeLayout noDataLayout;
    ShopPopupWindow popupWindow;
    /** Told by the shop popup which entry of shopList was chosen. */
    Handler popupAnchor = new ShopkeeperShopHandler(this);
    /**
     * The popup's position indexes this list, and the handler reads uid, platform and name from
     * the chosen entry.
     */
    ArrayList<DataMap<String, Object>> shopList = new ArrayList<DataMap<String, Object>>();
    boolean hasShops = false;
    /**
     * Until a shop is chosen, shopUid and platform stay empty strings, and loadGoods would send
     * them as they are.
     */
    String shopUid = "";
    String platform = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTitleBar(R.layout.shopkeeper_goods_list_layout, R.string.the_shops);
        titleText = (TextView) findViewById(R.id.title_name);
        switchArrow = (ImageView) findViewById(R.id.switch_arrow);
        anchorView = findViewById(R.id.shopkeeper_goods_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_lay);
        contentLayout = (LinearLayout) findViewById(R.id.content_lay);
        listView = (ListView) findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_titel)).setText(getResources().getString(R.string.temporarily_no_data));
        switchArrow.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        findViewById(R.id.title_switch_lay).setOnClickListener(this);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The shop list request carries no parameters.
        ApiResponse task = new ApiResponse("", this, null, CommonParams.body(params, ApiUrls.SHOPKEEPER_SHOPS));
        task.execute(new ShopkeeperGoodsListCallback(this, task));
    }

    /** Loads the goods of the chosen shop (shopUid, platform) into the list. */
    public void loadGoods(View view) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("suid", shopUid);
        params.put("platform", platform);
        params.put("num", 100);
        params.put("count", 0);
        // The given view is passed to the task. The shop handler passes anchorView.
        PublicListTask task = new PublicListTask("", this, (ViewGroup) view, CommonParams.body(params, ApiUrls.SHOPKEEPER_GOODS));
        task.execute(new ShopkeeperGoodsLoadCallback(this, task));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_switch_lay:
            // A tap before the shop reply arrives, or when hasShops stays false, does nothing.
            if (hasShops && popupWindow != null) {
                // The popup drops down anchored below the tapped title area.
                popupWindow.showAsDropDown(v);
            }
            break;
        }
    }
}
