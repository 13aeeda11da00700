/*
 * Shows the current user's items that are waiting for a comment or a follow-up comment. onCreate
 * keeps an order id only when the from extra is orderlist. onResume reloads the list with count 0
 * each time the screen returns, and the pull-down header can trigger further loads through its
 * listener. loadData builds the request and runs a PublicListTask with a CommentListCallback.
 * CommentListAdapter fills each row and attaches per-position listeners to the row and to its
 * comment button.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import api.ApiUrls;
import api.CommonParams;
import model.DataMap;
import image.ImageLoader;
import session.UserSession;
import app.task.PublicListTask;
import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 待评价列表
 */
@SuppressLint("InflateParams")
public class CommentWaitListActivity extends BaseActivity implements View.OnClickListener {

    final public int requestCode = 11;
    View publicList;
    private RelativeLayout leftReturnBtn;
    private TextView titleName;// 标题名称
    RelativeLayout noDataLayout; // 空数据显示

    NewPullToRefreshView refreshView;// 上下拉刷新布局
    ListView listView;// 待评价列表
    CommentListAdapter adapter;// 待评价列表Adapter

    boolean isLoading = false;
    boolean canLoadMore = true;

    protected ArrayList<DataMap<String, Object>> dataList = null;
    /**
     * After onCreate this is either "" or "orderlist", and only orderlist adds oid to requests.
     */
    private String fromType = "";
    private String orderId = "";

    /*
     * 初始化控件
     */
    private void initView() {
        // This layout is passed as the parent view to loadData from onResume.
        publicList = findViewById(R.id.public_list);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getResources().getString(R.string.comment_wait));// 标题名称
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.list_view);

        // The pull-down header's listener is built with this activity.
        refreshView.setOnHeaderRefreshListener(new GoodsClickListener(this));
        leftReturnBtn.setOnClickListener(this);
    }

    /*
     * 获取数据
     *
     * @param load 数据加载到对应的父布局
     */
    public void loadData(int count, ViewGroup load, boolean pullDown, boolean showDialog) {
        // Without a non-empty token no request is made, and the list stays as it is.
        if (UserSession.userInfo == null || UserSession.userInfo.equals("")
                || UserSession.userInfo.get("token") == null
                || UserSession.userInfo.get("token").equals("")) {
            return;
        }

        // 1、创建请求参数和参数map
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserSession.userInfo.get("token"));
        // The order filter applies only when the screen was opened from the order list.
        if (fromType.equals("orderlist")) {
            params.put("oid", orderId);
        }
        // num is fixed at 10 per request. count comes from the caller, and onResume passes 0.
        params.put("num", 10);
        params.put("count", count);
        // Common parameters are merged after token, oid, num and count, so a common key with the
        // same name would replace them. interface is set last and always wins.
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.commentWaitList);
        String jsonParams = JsonUtils.toJson(params);

        // 2、初始化listView需要的bean list,创建子线程发送耗时请求
        PublicListTask publicListTask = new PublicListTask("", this, load, jsonParams);

        // 在子线程中发送网络请求
        publicListTask.execute(new CommentListCallback(this, publicListTask,
                showDialog, pullDown, count));
    }


    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // No request code is handled here; every result only passes to the base class.
        super.onActivityResult(request, result, data);
        switch (request) {
            default:
                break;
        }
    }

    /*
     * 重写响应事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                // Scales the back button as feedback, then closes the screen.
                ViewAnimUtil.scaleView(leftReturnBtn, (float) 0.85);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_list_layout_refresh_view);
        ActivityUtil.applyTheme(this,
                UserSession.themeColor);
        // get intent
        if (getIntent().getStringExtra("from") != null
                && !getIntent().getStringExtra("from")
                .equals("")) {
            // An empty from extra leaves fromType as "".
            fromType = getIntent().getStringExtra("from");
        }
        if (fromType != null && !fromType.equals("")
                && fromType.equals("orderlist")) {
            if (getIntent().getStringExtra("oid") != null
                    && !getIntent().getStringExtra(
                    "oid").equals("")) {
                // orderId stays "" when the oid extra is missing or empty.
                orderId = getIntent().getStringExtra("oid");
            }
        } else {
            // Any other from value is cleared, so fromType is never null after onCreate and
            // loadData can call equals on it directly.
            fromType = "";
        }

        initView();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list after a comment screen returns, with both
        // the pull-down and dialog flags on.
        super.onResume();
        // load data
        loadData(0, (ViewGroup) publicList, true, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /******************************* Adapter *************************/
    class CommentListAdapter extends BaseAdapter {
        /**
         * Holds the list passed in, not a copy.
         */
        ArrayList<DataMap<String, Object>> dataList;
        private LayoutInflater inflater = null;

        public CommentListAdapter(ArrayList<DataMap<String, Object>> dataList) {
            this.dataList = dataList;
            // The inflater comes from the system service on the activity's context.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        class CommentViewHolder {
            public LinearLayout layout;
            public ImageView goodsImage;
            public TextView goodsContent;
            public TextView commentButton;
        }

        @Override
        public int getCount() {
            // A null list yields no rows.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            final View view;
            if (convertView == null) {
                holder = new CommentViewHolder();
                // Inflated without a parent, so the layout params on the item's root element are
                // not applied.
                view = inflater.inflate(R.layout.comment_wait_goods_item,
                        null);
                holder.layout = (LinearLayout) view
                        .findViewById(R.id.earlystart_column_item_lay2);
                holder.goodsImage = (ImageView) view
                        .findViewById(R.id.goods_image);
                holder.goodsContent = (TextView) view
                        .findViewById(R.id.goods_content);
                holder.commentButton = (TextView) view
                        .findViewById(R.id.quick_comment_btn);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (CommentViewHolder) view.getTag();
            }

            // Rows are filled only when the list has data.
            if (dataList != null && dataList.size() != 0) {
                // A missing or empty gname shows as an empty text.
                if (dataList.get(position)
                        .get("gname") != null
                        && !dataList.get(position)
                        .get("gname").equals("")) {
                    holder.goodsContent.setText(dataList.get(
                            position).get("gname").toString());
                } else {
                    holder.goodsContent.setText("");
                }
                // A missing or empty img passes "" to ImageLoader.
                ImageLoader
                        .displayImage(dataList
                                        .get(position)
                                        .get("img") != null
                                        && !dataList
                                        .get(position)
                                        .get("img")
                                        .equals("") ? dataList
                                        .get(position).get("img")
                                        .toString() : "",
                                holder.goodsImage,
                                ImageView.ScaleType.CENTER_CROP);
                // A new listener is created on each bind and carries the current position, so
                // recycled rows never keep a stale one.
                holder.layout.setOnClickListener(new CommentItemClickListener(this, position));

                // evaluate is parsed as a number. 0 shows the comment-now label, 1 shows the
                // comment-again label, and any other or missing value hides the button. A
                // non-numeric value makes parseFloat throw.
                if (dataList.get(position).get("evaluate") != null
                        && !dataList.get(position).get("evaluate").equals("")) {
                    if (Float.parseFloat(dataList.get(position)
                            .get("evaluate").toString()) == 0) {
                        holder.commentButton.setText(getResources()
                                .getString(R.string.comment_now));
                        holder.commentButton
                                .setVisibility(View.VISIBLE);
                    } else if (Float.parseFloat(dataList.get(
                            position).get("evaluate").toString()) == 1) {
                        holder.commentButton.setText(getResources()
                                .getString(R.string.comment_again_hint));
                        holder.commentButton
                                .setVisibility(View.VISIBLE);
                    } else {
                        holder.commentButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.commentButton.setVisibility(View.GONE);
                }
                // The listener is attached even when the button is hidden, and it carries the row
                // position like the row listener.
                holder.commentButton.setOnClickListener(new RecordScrollListener2(this, position));
            }
            return view;
        }

    }
}
