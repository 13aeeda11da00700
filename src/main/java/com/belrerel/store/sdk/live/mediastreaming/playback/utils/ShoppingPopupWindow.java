/*
 * A full-width popup list of the goods offered in a live room. The constructor sets up the list
 * and its adapter, then calls load. load sends a PublicListTask with the room id as cid, the
 * common parameters and ApiUrls.liveGoods, and a 1000 reply replaces goods and refreshes the
 * adapter. Tapping a row opens GoodsDetailsActivity with that row's gid and closes the popup.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.task.PublicListTask;
import callback.ResponseCallback;
import image.ImageLoader;
import model.DataMap;

/**
 * The goods shown in a live room ({gid, gname, gimg, price}); a tap opens the goods page.
 */
public class ShoppingPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    final Context context;
    /**
     * Starts empty, so the list shows no rows until the request returns. The adapter and
     * onItemClick both read this field, so replacing it keeps them in step.
     */
    ArrayList<DataMap<String, Object>> goods = new ArrayList<DataMap<String, Object>>();
    final BaseAdapter adapter;

    public ShoppingPopupWindow(Context context, int height, String roomId) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.live_shopping_popup, null);
        ListView list = (ListView) view.findViewById(R.id.live_goods_listview);
        adapter = new GoodsAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // load runs last, after the adapter exists, because its callback calls
        // adapter.notifyDataSetChanged.
        load(roomId);
    }

    private void load(String roomId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cid", roomId);
        // Common parameters are added after cid, so one with the same key would replace it;
        // interface is put last and always keeps ApiUrls.liveGoods.
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.liveGoods);
        final PublicListTask task = new PublicListTask("", context, JsonUtils.toJson(params));
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess() {
                if (task.resultCode == 1000 && task.results != null) {
                    // The reply's list becomes goods by reference. Any other code, or a failure,
                    // leaves the earlier goods in place.
                    goods = task.results;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        // gid is passed as text through String.valueOf, whatever type the reply used for it.
        intent.putExtra("gid", String.valueOf(goods.get(position).get("gid")));
        context.startActivity(intent);
        // Dismissing after starting the activity means that coming back from the goods page shows
        // the room without the popup.
        dismiss();
    }

    class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A reused row view is kept, and every field is rewritten below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_goods_item, parent, false);
            }
            DataMap<String, Object> item = goods.get(position);
            ImageLoader.displayImage(String.valueOf(item.get("gimg")),
                    (ImageView) convertView.findViewById(R.id.live_goods_img), ImageView.ScaleType.CENTER_CROP);
            ((TextView) convertView.findViewById(R.id.live_goods_name)).setText(String.valueOf(item.get("gname")));
            ((TextView) convertView.findViewById(R.id.live_goods_price)).setText("\u00a5" + item.get("price"));
            return convertView;
        }
    }
}
