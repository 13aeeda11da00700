/*
 * Lists goods a shopkeeper can bind and binds one on tap. onCreate sets up the views and calls
 * loadGoods, whose callback fills goodsList and installs BindingAdapter. Each row's button goes
 * through BindClickListener to bindGoods, and that request's callback marks the row map bound and
 * redraws the list. The title bar's right button opens the shop's own goods list.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.PublicListTask;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;

/**
 * 绑定商品: the platform's goods; binding one puts it on sale in the shopkeeper's shop.
 */
public class ShopkeeperBindingProductActivity extends BaseActivity implements View.OnClickListener {
    private TextView rightBtn;
    ListView listView;
    RelativeLayout noDataLayout;
    /**
     * Stays null until the list reply arrives, and becomes null after a reply whose code is not
     * 1000. The adapter methods read it directly.
     */
    ArrayList<DataMap<String, Object>> goodsList;
    /**
     * Set by BindingGoodsCallback. BindGoodsCallback calls notifyDataSetChanged on it after a
     * bind.
     */
    BindingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpTitleBar(R.layout.shopkeeper_binding_product_layout, R.string.binding_product);
        rightBtn = (TextView) findViewById(R.id.right_text_btn);
        rightBtn.setText(getResources().getString(R.string.my_shop_goods));
        listView = (ListView) findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_titel)).setText(getResources().getString(R.string.temporarily_no_data));
        // Stays hidden until the list reply decides whether there is anything to show.
        noDataLayout.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);
        loadGoods();
    }

    private void loadGoods() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A single request with num 100 and count 0. This screen never asks again with another
        // count.
        params.put("num", 100);
        params.put("count", 0);
        // The callback receives the task itself so that it can read resultCode and results from
        // it.
        PublicListTask task = new PublicListTask("", this, (ViewGroup) findViewById(R.id.shopkeeper_binding_product_layout), CommonParams.body(params, ApiUrls.BINDABLE_GOODS));
        task.execute(new BindingGoodsCallback(this, task));
    }

    void bindGoods(DataMap<String, Object> goods) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the gid is sent. The whole map goes to the callback so the same row object can be
        // marked bound.
        params.put("gid", goods.get("gid"));
        AddressResponse task = new AddressResponse("", this, null, CommonParams.body(params, ApiUrls.BIND_GOODS));
        task.execute(new BindGoodsCallback(this, task, goods));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_text_btn:
            // Plays a short press animation on the title button before opening the shop goods
            // screen.
            ViewAnimUtil.scaleView(rightBtn, 0.95f);
            startActivity(new Intent(this, ShopkeeperGoodsListActivity.class));
            break;
        }
    }

    /** A goods row with a bind button, or the bound label once the shop sells it. */
    class BindingAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        BindingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows before the first reply.
            return goodsList != null ? goodsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ListView reuses row views, so every field below is set on each call, the
            // button's listener included.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shopkeeper_goods_list_item, parent, false);
            }
            final DataMap<String, Object> goods = goodsList.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.goods_image);
            String gimg = goods.text("gimg");
            // The image URL is stored as the view's tag. A recycled row calls displayImage only
            // when its URL differs from the one it already shows.
            if (!gimg.equals(image.getTag())) {
                image.setTag(gimg);
                ImageLoader.displayImage(gimg, image, ImageView.ScaleType.CENTER_CROP);
            }
            ((TextView) convertView.findViewById(R.id.goods_name)).setText(goods.text("gname"));
            // A missing or empty price shows as 0. A price of "12.5" parses to 12.5 and is passed
            // to priceFormat after the currency symbol.
            float price = goods.get("price") != null && !goods.get("price").equals("") ? Float.parseFloat(goods.get("price").toString()) : 0;
            ((TextView) convertView.findViewById(R.id.price)).setText(getResources().getString(R.string.currency_symbol)
                    + AppFormats.priceFormat.format(price));
            Button bind = (Button) convertView.findViewById(R.id.the_binding);
            // Only the exact string "1" counts as bound, which is the value BindGoodsCallback
            // writes.
            boolean bound = "1".equals(goods.get("bound"));
            bind.setEnabled(!bound);
            bind.setText(getResources().getString(bound ? R.string.the_bound : R.string.the_binding));
            // A new listener on each call ties the button to this position's map rather than the
            // map the recycled view showed before.
            bind.setOnClickListener(new BindClickListener(ShopkeeperBindingProductActivity.this, goods));
            return convertView;
        }
    }
}
