package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListRefreshTask;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * 分销排行: the distributors by commission earned, the largest first.
 */
@SuppressLint("InflateParams")
public class DistributionRankingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftReturnBtn;
    ViewGroup container;
    NewPullToRefreshView refreshView;
    ListView listView;
    RelativeLayout noDataLayout;
    LinearLayout footerLoading;
    TextView errorLayout;
    ProgressDialog loadingDialog;
    RankingAdapter adapter;
    boolean isLoading = false;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_list_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.distribution_ranking));
        container = (ViewGroup) findViewById(R.id.list_container);
        listView = (ListView) findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_titel)).setText(getResources().getString(R.string.temporarily_no_data));
        View footer = getLayoutInflater().inflate(R.layout.loading_lay, null);
        footerLoading = (LinearLayout) footer.findViewById(R.id.loading_lay);
        errorLayout = (TextView) footer.findViewById(R.id.noGoods);
        footerLoading.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        listView.addFooterView(footer);
        listView.setOnScrollListener(new RankingScrollListener(this));
        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        refreshView.setOnHeaderRefreshListener(new RankingRefreshListener(this));
        leftReturnBtn.setOnClickListener(this);

        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
        UserSession.publicList = null;
        isLoading = true;
        loadList(0, null, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadList(int offset, ViewGroup view, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserSession.userInfo.get("token"));
        params.put("num", 10);
        params.put("count", offset);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.DISTRIBUTION_RANKING);
        PublicListRefreshTask task = new PublicListRefreshTask("", this, view, JsonUtils.toJson(params), refresh);
        task.execute(new DistributionRankingCallback(this, task, offset));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_return_btn) {
            ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
            finish();
        }
    }

    class RankingAdapter extends BaseAdapter {
        private final ArrayList<DataMap<String, Object>> items;
        private final LayoutInflater inflater;

        RankingAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.distribution_ranking_item_lay, parent, false);
            }
            DataMap<String, Object> row = items.get(position);
            ImageView head = (ImageView) convertView.findViewById(R.id.head_image);
            String logo = row.get("clogo") != null ? row.get("clogo").toString() : "";
            if (!logo.equals(head.getTag())) {
                head.setTag(logo);
                ImageLoader.displayImage(logo, head, ImageView.ScaleType.CENTER_CROP);
            }
            ((TextView) convertView.findViewById(R.id.the_ranking)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.the_name)).setText(row.get("nick") != null ? row.get("nick").toString() : "");
            float total = row.get("total") != null && !row.get("total").equals("") ? Float.parseFloat(row.get("total").toString()) : 0;
            ((TextView) convertView.findViewById(R.id.the_percentage)).setText(getResources().getString(R.string.currency_symbol)
                    + AppFormats.priceFormat.format(total));
            return convertView;
        }
    }
}
