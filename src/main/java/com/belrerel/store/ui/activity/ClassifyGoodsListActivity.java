/*
 * Shows goods from the server in a list that grows. onCreate reads the "cid" and "from" extras,
 * sets the title from "from", binds the adapter to the goods list and starts the first load.
 * loadGoods posts a request that uses the list's current size as the offset, and its callback
 * appends each non-empty page. The loading and hasMore flags decide whether scrolling to the last
 * row asks for the next page.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import app.goods.GoodsGridAdapter;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListTask;
import callback.ResponseCallback;
import model.DataMap;
import session.UserSession;

/**
 * The goods of one category ("from" 1, "cid" the category) or of one shop ("from" 2, "cid" the
 * shop's uid) in two columns, 10 more each time the list is scrolled to its end.
 */
public class ClassifyGoodsListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private RelativeLayout leftReturnBtn;
    private ListView listView;
    private RelativeLayout noDataLayout;
    private GoodsGridAdapter adapter;
    /**
     * This screen owns the list and hands it to the adapter, so pages are appended here and the
     * adapter is then notified.
     */
    private final ArrayList<DataMap<String, Object>> goods = new ArrayList<DataMap<String, Object>>();
    /**
     * Set from the start of a request until either callback runs, so a scroll can't send a second
     * request for the same offset.
     */
    private boolean loading = false;
    /**
     * Cleared for good once a response has a code other than 1000 or no rows. A failed request
     * leaves it set, so the next scroll retries.
     */
    private boolean hasMore = true;
    private String cid = "";
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_goods_list_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        // A missing extra becomes an empty string, so the equals checks and the request body never
        // get null.
        cid = getIntent().getStringExtra("cid") == null ? "" : getIntent().getStringExtra("cid");
        from = getIntent().getStringExtra("from") == null ? "" : getIntent().getStringExtra("from");

        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        findViewById(R.id.the_title).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        titleName.setVisibility(View.VISIBLE);
        // Only "2" picks the shop title; any other value, including empty, gets the category
        // title.
        titleName.setText(getResources().getString(from.equals("2") ? R.string.the_shop_goods : R.string.the_classify_goods));
        leftReturnBtn.setVisibility(View.VISIBLE);
        leftReturnBtn.setOnClickListener(this);
        listView.setOnScrollListener(this);

        adapter = new GoodsGridAdapter(this, goods, 2, "1");
        listView.setAdapter(adapter);
        loadGoods((ViewGroup) findViewById(R.id.goods_list));
    }

    private void loadGoods(ViewGroup loadingParent) {
        loading = true;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cid", cid);
        params.put("from", from);
        params.put("num", 10);
        // The offset is the number of goods held: after two full pages it is 20, so the server is
        // asked for rows 20 to 29.
        params.put("count", goods.size());
        params.putAll(CommonParams.getParams());
        // Set after the common parameters, so this interface name replaces any entry under the
        // same key.
        params.put("interface", ApiUrls.CLASSIFY_GOODS_LIST);
        final PublicListTask task = new PublicListTask("", this, loadingParent, JsonUtils.toJson(params));
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess() {
                loading = false;
                if (task.resultCode == 1000 && task.results != null && task.results.size() != 0) {
                    goods.addAll(task.results);
                    adapter.notifyDataSetChanged();
                } else {
                    hasMore = false;
                }
                // Shown only when nothing has loaded; a later empty page leaves the earlier goods
                // in view.
                noDataLayout.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                loading = false;
                Toast.makeText(ClassifyGoodsListActivity.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                noDataLayout.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads when the list comes to rest with its last row visible. The goods check stops a
        // scroll from retrying after a first load that found nothing.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && hasMore && !loading && !goods.isEmpty()) {
            // Later pages pass no parent view, unlike the first load in onCreate.
            loadGoods(null);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so a click ends the screen.
        ViewAnimUtil.scaleView(leftReturnBtn, 0.95f);
        finish();
    }
}
