/*
 * Shows the distribution ranking as a paged list with pull-to-refresh, built on
 * DistributionListActivity. onCreate lays out the list, attaches the ranking scroll and
 * header-refresh listeners, shows a blocking progress dialog and asks for the first page through
 * loadList. loadList hands a PublicListRefreshTask to DistributionRankingCallback. RankingAdapter
 * turns each row map into a line with avatar, rank, nickname and commission total.
 */
package com.belrerel.store.ui.activity.distribution;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store253.R;

import java.util.ArrayList;

import adapter.RowsAdapter;
import api.ApiUrls;
import app.task.PublicListRefreshTask;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * 分销排行: the distributors by commission earned, the largest first.
 */
public class DistributionRankingActivity extends DistributionListActivity {
    /**
     * This is an inner, non-static adapter, so getView can read the activity's resources for the
     * currency symbol.
     */
    RankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.distribution_list_layout, R.string.distribution_ranking);
        listView.setOnScrollListener(new RankingScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new RankingRefreshListener(this));

        // The indeterminate dialog is kept in the inherited loadingDialog field, from where it can
        // be dismissed once the first page is handled.
        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
        // Resets the shared static row list before the first request, so this screen does not
        // start from rows another list screen left there.
        UserSession.publicList = null;
        // The load is flagged as running before the request is sent; the paging listeners in this
        // package test this flag to hold back a second load.
        isLoading = true;
        // Offset 0 asks for the first page; no container view is passed, and refresh is false
        // because nothing is held yet to replace.
        loadList(0, null, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadList(int offset, ViewGroup view, boolean refresh) {
        // The task is built for the ranking endpoint; the callback gets the same task and offset
        // to read the reply and to tell the first page from later ones.
        PublicListRefreshTask task = listTask(ApiUrls.DISTRIBUTION_RANKING, offset, view, refresh);
        task.execute(new DistributionRankingCallback(this, task, offset));
    }

    class RankingAdapter extends RowsAdapter {
        private final LayoutInflater inflater;

        RankingAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
            super(list);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.distribution_ranking_item_lay, parent, false);
            }
            // The rank shown is position + 1 (row 0 shows 1), so it is right only while the rows
            // stay in the order they arrived.
            DataMap<String, Object> row = list.get(position);
            ImageView head = (ImageView) convertView.findViewById(R.id.head_image);
            String logo = row.text("clogo");
            // The tag holds the logo URL already bound to this recycled ImageView, so showing the
            // same logo again starts no reload; a new URL replaces the tag before its load starts.
            if (!logo.equals(head.getTag())) {
                head.setTag(logo);
                ImageLoader.displayImage(logo, head, ImageView.ScaleType.CENTER_CROP);
            }
            ((TextView) convertView.findViewById(R.id.the_ranking)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.the_name)).setText(row.text("nick"));
            // A missing or empty total shows as 0; otherwise its string form is parsed, e.g.
            // "35.5" becomes 35.5f before priceFormat renders it after the currency symbol.
            float total = row.get("total") != null && !row.get("total").equals("") ? Float.parseFloat(row.get("total").toString()) : 0;
            ((TextView) convertView.findViewById(R.id.the_percentage)).setText(getResources().getString(R.string.currency_symbol)
                    + AppFormats.priceFormat.format(total));
            return convertView;
        }
    }
}
