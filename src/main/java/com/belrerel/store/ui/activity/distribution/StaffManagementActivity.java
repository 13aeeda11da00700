/*
 * Lists the franchise store's staff in a SwipeMenuListView, where rows with a cid can slide to
 * show a delete button. onCreate sets up the list, attaches the menu creator, menu click and
 * scroll listeners, clears the shared row list and loads offset 0 with the container as the task's
 * view. Deleting takes two steps: showDeleteConfirm asks the user and passes cid and position to
 * the delete listener, then deleteStaff sends the request, whose reply StaffDeleteCallback
 * applies. StaffManagementCallback builds or refreshes StaffAdapter from each page.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuListView;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.RowsAdapter;
import api.ApiUrls;
import api.CommonParams;
import app.cart.popup.SimpleDialog;
import app.task.AddressResponse;
import app.task.PublicListRefreshTask;
import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * 店员管理: the franchise store's staff; a row slid to the left offers to delete the member.
 */
public class StaffManagementActivity extends DistributionListActivity {
    /**
     * StaffManagementCallback creates this on the first successful page and only notifies it
     * afterwards; StaffDeleteCallback also notifies it after a removal.
     */
    StaffAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // staff_management_list_layout must supply a SwipeMenuListView as the list, because the
        // next two lines cast listView to that type to add the swipe menu.
        setUpList(R.layout.staff_management_list_layout, R.string.staff_management);
        ((SwipeMenuListView) listView).setMenuCreator(new StaffManagementMenuCreator(this));
        ((SwipeMenuListView) listView).setOnMenuItemClickListener(new StaffManagementMenuItemClickListener(this));
        listView.setOnScrollListener(new StaffManagementScrollListener(this));

        UserSession.publicList = null;
        isLoading = true;
        // Unlike the other list screens here, no progress dialog is shown; the container is passed
        // as the task's view instead.
        loadRecords(0, container, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadRecords(int offset, ViewGroup view, boolean refresh) {
        PublicListRefreshTask task = listTask(ApiUrls.STAFF_LIST, offset, view, refresh);
        task.execute(new StaffManagementCallback(this, task, offset));
    }

    /**
     * The cid and position are carried into the dialog's positive listener, so the row chosen when
     * the menu opened is the one acted on.
     */
    public void showDeleteConfirm(String cid, int position) {
        SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(this);
        builder.setMessage(getResources().getString(R.string.the_delete_staff));
        builder.setPositiveButton(getResources().getString(R.string.the_delete), new StaffManagementDeleteListener(this, cid, position));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new StaffManagementCancelListener(this));
        builder.create().show();
    }

    public void deleteStaff(String cid, int position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cid", cid);
        // The request body holds only the cid; the position stays local and goes to
        // StaffDeleteCallback, which removes the row on success.
        AddressResponse task = new AddressResponse("", this, container, CommonParams.body(params, ApiUrls.STAFF_DELETE));
        task.execute(new StaffDeleteCallback(this, task, position));
    }

    /** Rows with a cid have view type 1, the type the menu creator gives a delete button. */
    class StaffAdapter extends RowsAdapter {
        private final LayoutInflater inflater;

        StaffAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
            super(list);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep rows with a delete menu and rows without one from being recycled
            // into each other.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object cid = list.get(position).get("cid");
            // A missing or empty cid gives type 0, e.g. a row whose cid is ""; any other value
            // gives type 1.
            return cid != null && !cid.equals("") ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.staff_management_item_lay, parent, false);
            }
            ImageView head = (ImageView) convertView.findViewById(R.id.head_image);
            String logo = list.get(position).text("clogo");
            // The tag caches the logo URL bound to this recycled ImageView, so the same logo is
            // not loaded again when the view is reused for it.
            if (!logo.equals(head.getTag())) {
                head.setTag(logo);
                ImageLoader.displayImage(logo, head, ImageView.ScaleType.CENTER_CROP);
            }
            ((TextView) convertView.findViewById(R.id.the_name)).setText(list.get(position).text("nick"));
            ((TextView) convertView.findViewById(R.id.phone_number)).setText(list.get(position).text("phone"));
            return convertView;
        }
    }
}
