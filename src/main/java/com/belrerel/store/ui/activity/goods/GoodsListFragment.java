/*
 * Pages a list from the goodsCommentList interface into a pull-to-refresh ListView, ten rows per
 * request. The fragment holds the shared state: goodsList, adapter, loading, hasMore and the
 * views. Three helper classes in this package read and write that state directly.
 * GoodsScrollListener asks for the next page at the end of the list, GoodsRefreshListener reloads
 * from offset 0 on pull-down, and GoodsLoadCallback merges each response and switches the empty
 * and loading views. Every onStart calls reload, which drops the list and adapter and fetches the
 * first page again.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.PublicListTask;
import api.ApiUrls;
import api.CommonParams;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class GoodsListFragment extends Fragment {

    View rootView;

    Context context;

    String gid = "";

    NewPullToRefreshView refreshView;

    ListView listView;

    RelativeLayout noDataLayout;

    LinearLayout loadingLayout;

    TextView noGoodsText;

    /**
     * True while a scroll or pull request is pending; both listeners skip new requests until the
     * callback clears it.
     */
    boolean loading = false;

    /**
     * The callback sets this false when a response is not 1000 or the request fails, which stops
     * further scroll paging.
     */
    boolean hasMore = true;

    private View loadingFooter;

    /**
     * Null until a first page arrives; the adapter then wraps this same list object, so in-place
     * changes reach it through notifyDataSetChanged.
     */
    ArrayList<DataMap<String, Object>> goodsList = null;

    private View titleLayout;

    private TextView noDataText;

    GoodsListAdapter adapter;

    public static GoodsListFragment newInstance(String gid) {
        GoodsListFragment fragment = new GoodsListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = getArguments();

        if (bundle != null) {
            gid = bundle.getString("gid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Dropped here; the reload in onStart fetches the rows again.
        goodsList = null;

        rootView = inflater.inflate(R.layout.public_list_layout_refresh_view, null);

        initViews();

        return rootView;
    }

    private void initViews() {
        // The footer holds the loading row and the "no more" text. It is inflated through the
        // activity, so context must be an Activity.
        loadingFooter = ((Activity) context).getLayoutInflater().inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);

        titleLayout = rootView.findViewById(R.id.title_layout);
        refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.refresh_view);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        noDataText = (TextView) rootView.findViewById(R.id.no_data_titel);


        titleLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        noDataText.setText(getResources().getString(R.string.still_no_comments));

        listView.setBackgroundResource(R.color.white);
        // The footer is added before any adapter exists, since the adapter is only attached later
        // in GoodsLoadCallback; on older ListView versions footers have to be added before
        // setAdapter.
        listView.addFooterView(loadingFooter);
        listView.setOnScrollListener(new GoodsScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new GoodsRefreshListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment always restarts from the first page.
        reload(gid);
    }


    private void reload(String gid) {
        noGoodsText.setVisibility(View.GONE);

        // 滚动到顶部
        listView.setSelection(0);

        loading = false;
        hasMore = true;
        // With both the list and the adapter null, the callback takes the result list as its own
        // and builds a fresh adapter instead of adding to the old rows.
        goodsList = null;
        adapter = null;

        // Both flags are false, so the callback neither clears nor appends; it takes the results
        // only because goodsList is null.
        loadGoods(gid, 0, rootView, false, false);
    }

    /**
     * goodsSize is the offset, sent as "count" next to a page size of 10. For example, with 20
     * rows loaded the request asks for num 10 and count 20. "interface" is put after the common
     * params, so it overrides any key of that name.
     */
    public void loadGoods(String gid, int goodsSize, View rootView, boolean isHeaderRefresh, boolean isScroll) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("num", 10);
        params.put("count", goodsSize);
        params.put("gid", gid);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.goodsCommentList);
        final String CAT_GOODS_LIST_JSON_INFO = JsonUtils.toJson(params);

        PublicListTask publicListTask = new PublicListTask("", context, (ViewGroup) rootView, CAT_GOODS_LIST_JSON_INFO);
        publicListTask.execute(new GoodsLoadCallback(this, publicListTask, isScroll, isHeaderRefresh, goodsSize));
    }

    /**
     * Stores the new gid and, when arguments exist, writes it to the bundle too, so a recreated
     * fragment reads it; the list is only refetched on the next onStart.
     */
    public void setGid(String gid) {
        this.gid = gid;

        Bundle bundle = getArguments();

        if (bundle != null) {
            bundle.putString("gid", gid);
        }
    }

}
