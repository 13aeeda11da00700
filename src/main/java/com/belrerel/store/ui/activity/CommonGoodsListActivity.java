/*
 * Loads one of two goods lists depending on the "from" extra. reload sends a search for the word
 * when "from" is "3" and a category or benefit request otherwise, in both cases at offset 0 with
 * refresh set. Each load builds a JSON body with the offset and a page size of 10, then runs a
 * PublicListRefreshTask whose callback is given the offset it asked for. The shared
 * UserSession.publicList is cleared before the first load. A pull on the header reloads from the
 * start unless isLoading is set.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.goods.GoodsAdapter;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListRefreshTask;
import session.UserSession;

/**
 * Goods of a category ("from" 1) or of a benefit ("from" 2), given by "cid" under "title", or the
 * goods found for a search word ("from" 3, "search_wrod"). Pages of 10 are kept in
 * UserSession.publicList and loaded as the list is scrolled to its end. Its search button opens
 * the search.
 */
public class CommonGoodsListActivity extends BaseActivity
        implements View.OnClickListener, NewPullToRefreshView.OnHeaderRefreshListener {

    NewPullToRefreshView refreshView;
    ListView listView;
    View parentView;
    RelativeLayout noDataLayout;
    View errorLayout;
    LinearLayout loadingLayout;
    private RelativeLayout leftReturnBtn;
    private View searchBtn;

    GoodsAdapter goodsAdapter;
    int columnMode = 1;
    /**
     * onHeaderRefresh sets this just before it reloads, and ignores further pulls while it is
     * true.
     */
    boolean isLoading = false;
    boolean canLoadMore = true;

    /** "3" lists search results, else a category's or benefit's goods. */
    String listType = "";
    /**
     * The interface name that reload passes to loadGoods for category and benefit lists;
     * specialRequestType is the one used for searches.
     */
    String requestType = ApiUrls.GOODS_LIST;
    String specialRequestType = ApiUrls.SEARCH_GOODS;

    private String cid = "";
    private String searchWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_goods_list_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);

        // Missing extras become empty strings. The search word is read under the key spelled
        // "search_wrod", so callers must use that exact key.
        listType = getIntent().getStringExtra("from") == null ? "" : getIntent().getStringExtra("from");
        cid = getIntent().getStringExtra("cid") == null ? "" : getIntent().getStringExtra("cid");
        searchWord = getIntent().getStringExtra("search_wrod") == null ? "" : getIntent().getStringExtra("search_wrod");
        // For a search the word itself is the title. Otherwise the "title" extra may be null, and
        // that shows as an empty title.
        String title = listType.equals("3") ? searchWord : getIntent().getStringExtra("title");

        parentView = findViewById(R.id.goods_list);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        findViewById(R.id.the_title).setVisibility(View.GONE);
        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        errorLayout = findViewById(R.id.error_layout);
        // Inflated with no parent so it can be added as a list footer below. Its inner loading row
        // is hidden before the footer is added.
        View loadingFooter = LayoutInflater.from(this).inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);

        titleName.setVisibility(View.VISIBLE);
        titleName.setText(title == null ? "" : title);
        leftReturnBtn.setVisibility(View.VISIBLE);
        leftReturnBtn.setOnClickListener(this);
        searchBtn = findViewById(R.id.search_icon_btn);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setOnClickListener(this);
        loadingLayout.setVisibility(View.GONE);
        listView.addFooterView(loadingFooter);
        listView.setOnScrollListener(new CommonGoodsListScrollListener(this));
        refreshView.setOnHeaderRefreshListener(this);

        // The list is shared, so a new screen starts it afresh.
        UserSession.publicList.clear();
        // The first load gets the page's root view as its loading parent; a pull-to-refresh reload
        // passes null.
        reload((ViewGroup) parentView);
    }

    /**
     * Always offset 0 with refresh true, so whichever request runs replaces the list rather than
     * extending it.
     */
    private void reload(ViewGroup loadingParent) {
        if (listType.equals("3")) {
            loadSpecialGoods(specialRequestType, 0, loadingParent, true);
        } else {
            loadGoods(requestType, 0, loadingParent, true);
        }
    }

    /** Requests 10 goods from offset count of the category or benefit; refresh replaces the list. */
    public void loadGoods(String requestType, int count, ViewGroup loadingParent, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cid", cid);
        // Category and benefit requests tell the server which kind they are by sending listType,
        // "1" or "2", as type.
        params.put("type", listType);
        params.put("num", 10);
        params.put("count", count);
        params.putAll(CommonParams.getParams());
        params.put("interface", requestType);
        PublicListRefreshTask task = new PublicListRefreshTask("", this, loadingParent, JsonUtils.toJson(params), refresh);
        // The callback is given the requested offset, for example 20 for the third page of 10.
        task.execute(new CommonGoodsListLoadCallback(this, task, count));
    }

    /** Requests 10 goods from offset count that match the search word; refresh replaces the list. */
    public void loadSpecialGoods(String requestType, int count, ViewGroup loadingParent, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A search sends the keyword in place of cid and type, and uses a different callback class
        // from loadGoods.
        params.put("keyword", searchWord);
        params.put("num", 10);
        params.put("count", count);
        params.putAll(CommonParams.getParams());
        params.put("interface", requestType);
        PublicListRefreshTask task = new PublicListRefreshTask("", this, loadingParent, JsonUtils.toJson(params), refresh);
        task.execute(new CommonGoodsListPagedLoadCallback(this, task, count));
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        if (!isLoading) {
            isLoading = true;
            reload(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The search button opens SearchActivity on top of this screen. The only other view with
        // this listener is the back button, which finishes the screen.
        ViewAnimUtil.scaleView(v, 0.95f);
        if (v == searchBtn) {
            startActivity(new Intent(this, SearchActivity.class));
        } else {
            finish();
        }
    }
}
