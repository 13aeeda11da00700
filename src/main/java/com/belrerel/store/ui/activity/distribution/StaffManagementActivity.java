package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuListView;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.cart.popup.SimpleDialog;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.PublicListRefreshTask;
import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * 店员管理: the franchise store's staff; a row slid to the left offers to delete the member.
 */
@SuppressLint("InflateParams")
public class StaffManagementActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftReturnBtn;
    ViewGroup container;
    SwipeMenuListView listView;
    RelativeLayout noDataLayout;
    LinearLayout footerLoading;
    TextView errorLayout;
    StaffAdapter adapter;
    boolean isLoading = false;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_management_list_layout);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.staff_management));
        container = (ViewGroup) findViewById(R.id.list_container);
        listView = (SwipeMenuListView) findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_titel)).setText(getResources().getString(R.string.temporarily_no_data));
        View footer = getLayoutInflater().inflate(R.layout.loading_lay, null);
        footerLoading = (LinearLayout) footer.findViewById(R.id.loading_lay);
        errorLayout = (TextView) footer.findViewById(R.id.noGoods);
        footerLoading.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        listView.addFooterView(footer);
        listView.setMenuCreator(new StaffManagementMenuCreator(this));
        listView.setOnMenuItemClickListener(new StaffManagementMenuItemClickListener(this));
        listView.setOnScrollListener(new StaffManagementScrollListener(this));
        leftReturnBtn.setOnClickListener(this);

        UserSession.publicList = null;
        isLoading = true;
        loadRecords(0, container, false);
    }

    /** offset is the number of rows held; refresh replaces them. */
    public void loadRecords(int offset, ViewGroup view, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserSession.userInfo.get("token"));
        params.put("num", 10);
        params.put("count", offset);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.STAFF_LIST);
        PublicListRefreshTask task = new PublicListRefreshTask("", this, view, JsonUtils.toJson(params), refresh);
        task.execute(new StaffManagementCallback(this, task, offset));
    }

    public void showDeleteConfirm(String cid, int position) {
        SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(this);
        builder.setMessage(getResources().getString(R.string.the_delete_staff));
        builder.setPositiveButton(getResources().getString(R.string.the_delete), new StaffManagementDeleteListener(this, cid, position));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new StaffManagementCancelListener(this));
        builder.create().show();
    }

    public void deleteStaff(String cid, int position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserSession.userInfo.get("token"));
        params.put("cid", cid);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.STAFF_DELETE);
        AddressResponse task = new AddressResponse("", this, container, JsonUtils.toJson(params));
        task.execute(new StaffDeleteCallback(this, task, position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_return_btn) {
            ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
            finish();
        }
    }

    /** Rows with a cid have view type 1, the type the menu creator gives a delete button. */
    class StaffAdapter extends BaseAdapter {
        private final ArrayList<DataMap<String, Object>> items;
        private final LayoutInflater inflater;

        StaffAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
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
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object cid = items.get(position).get("cid");
            return cid != null && !cid.equals("") ? 1 : 0;
        }

        private String text(int position, String key) {
            Object value = items.get(position).get(key);
            return value != null ? value.toString() : "";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.staff_management_item_lay, parent, false);
            }
            ImageView head = (ImageView) convertView.findViewById(R.id.head_image);
            String logo = text(position, "clogo");
            if (!logo.equals(head.getTag())) {
                head.setTag(logo);
                ImageLoader.displayImage(logo, head, ImageView.ScaleType.CENTER_CROP);
            }
            ((TextView) convertView.findViewById(R.id.the_name)).setText(text(position, "nick"));
            ((TextView) convertView.findViewById(R.id.phone_number)).setText(text(position, "phone"));
            return convertView;
        }
    }
}
