/*
 * Lists the distributor's commission records as a paged list with pull-to-refresh, on top of
 * DistributionListActivity. onCreate builds the list, attaches the records scroll and refresh
 * listeners, shows a loading dialog and fetches offset 0 through loadRecords. loadRecords pairs a
 * PublicListRefreshTask for the orders endpoint with DistributionRecordsCallback. RecordsAdapter
 * renders each order with goods name, buyer, pass time, sale sum and the commission earned.
 */
package com.belrerel.store.ui.activity.distribution;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store253.R;

import java.util.ArrayList;

import adapter.RowsAdapter;
import api.ApiUrls;
import app.task.PublicListRefreshTask;
import config.AppFormats;
import model.DataMap;
import session.UserSession;

/**
 * 分销记录: the orders that earned the distributor a commission, newest first.
 */
public class DistributionRecordsActivity extends DistributionListActivity {
    /**
     * This is an inner adapter, so getView can use the activity's resources for the buyer template
     * and the currency symbol.
     */
    RecordsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.distribution_list_layout, R.string.distribution_records);
        listView.setOnScrollListener(new DistributionRecordsScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new DistributionRecordsRefreshListener(this));

        // The dialog is kept in the inherited loadingDialog field so the first page's handling can
        // dismiss it.
        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
        // Clears the shared static row list so this screen starts without rows from another list
        // screen.
        UserSession.publicList = null;
        // Set before the request so the paging listeners do not start a second load meanwhile.
        isLoading = true;
        loadRecords(0, null, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadRecords(int offset, ViewGroup view, boolean refresh) {
        // The callback receives the task and the same offset, so it can tell the first page from
        // later ones.
        PublicListRefreshTask task = listTask(ApiUrls.DISTRIBUTION_ORDERS, offset, view, refresh);
        task.execute(new DistributionRecordsCallback(this, task, offset));
    }

    class RecordsAdapter extends RowsAdapter {
        private final LayoutInflater inflater;

        RecordsAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
            super(list);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list has no recycled view to reuse; every text field
            // is then rewritten, so no value from the recycled row survives.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.distribution_records_item_lay, parent, false);
            }
            // passtime is read once and fed to both DateUtil.formatDate and DateUtil.formatTime,
            // joined by a space. Below, the sale sum gets the currency symbol, while the
            // commission fxtotal gets a leading plus sign instead; both go through priceFormat.
            String time = list.get(position).text("passtime");
            ((TextView) convertView.findViewById(R.id.goods_name)).setText(list.get(position).text("gname"));
            ((TextView) convertView.findViewById(R.id.the_buyer)).setText(String.format(
                    getResources().getString(R.string.the_buyer), list.get(position).text("buyer")));
            ((TextView) convertView.findViewById(R.id.time)).setText(DateUtil.formatDate(time) + " " + DateUtil.formatTime(time));
            ((TextView) convertView.findViewById(R.id.the_sales)).setText(getResources().getString(R.string.currency_symbol)
                    + AppFormats.priceFormat.format(Float.parseFloat(list.get(position).text("sum"))));
            ((TextView) convertView.findViewById(R.id.the_percentage)).setText("+" + AppFormats.priceFormat.format(Float.parseFloat(list.get(position).text("fxtotal"))));
            return convertView;
        }
    }
}
