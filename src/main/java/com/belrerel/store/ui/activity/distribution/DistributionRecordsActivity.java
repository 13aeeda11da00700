package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.DateUtil;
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
import model.DataMap;
import session.UserSession;

/**
 * 分销记录: the orders that earned the distributor a commission, newest first.
 */
@SuppressLint("InflateParams")
public class DistributionRecordsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftReturnBtn;
    ViewGroup container;
    NewPullToRefreshView refreshView;
    ListView listView;
    RelativeLayout noDataLayout;
    LinearLayout footerLoading;
    TextView errorLayout;
    ProgressDialog loadingDialog;
    RecordsAdapter adapter;
    boolean isLoading = false;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_list_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.distribution_records));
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
        listView.setOnScrollListener(new DistributionRecordsScrollListener(this));
        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        refreshView.setOnHeaderRefreshListener(new DistributionRecordsRefreshListener(this));
        leftReturnBtn.setOnClickListener(this);

        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
        UserSession.publicList = null;
        isLoading = true;
        loadRecords(0, null, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadRecords(int offset, ViewGroup view, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserSession.userInfo.get("token"));
        params.put("num", 10);
        params.put("count", offset);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.DISTRIBUTION_ORDERS);
        PublicListRefreshTask task = new PublicListRefreshTask("", this, view, JsonUtils.toJson(params), refresh);
        task.execute(new DistributionRecordsCallback(this, task, offset));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_return_btn) {
            ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
            finish();
        }
    }

    class RecordsAdapter extends BaseAdapter {
        private final ArrayList<DataMap<String, Object>> items;
        private final LayoutInflater inflater;

        RecordsAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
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

        private String text(int position, String key) {
            Object value = items.get(position).get(key);
            return value != null ? value.toString() : "";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.distribution_records_item_lay, parent, false);
            }
            String time = text(position, "passtime");
            ((TextView) convertView.findViewById(R.id.goods_name)).setText(text(position, "gname"));
            ((TextView) convertView.findViewById(R.id.the_buyer)).setText(String.format(
                    getResources().getString(R.string.the_buyer), text(position, "buyer")));
            ((TextView) convertView.findViewById(R.id.time)).setText(DateUtil.formatDate(time) + " " + DateUtil.formatTime(time));
            ((TextView) convertView.findViewById(R.id.the_sales)).setText(getResources().getString(R.string.currency_symbol)
                    + AppFormats.priceFormat.format(Float.parseFloat(text(position, "sum"))));
            ((TextView) convertView.findViewById(R.id.the_percentage)).setText("+" + AppFormats.priceFormat.format(Float.parseFloat(text(position, "fxtotal"))));
            return convertView;
        }
    }
}
