/*
 * Shows an integral goods list for one pager tab, chosen by the "vp_index" argument. On every
 * start, loadData resets the paging flags and fills the list with six generated entries: counting
 * up for tab "0" and down for tab "1". IntegralAdapter draws each entry's "name" and "jf". For tab
 * "0" the value is prefixed "+" in the main tone, and for tab "1" it is prefixed "-" in the
 * auxiliary tone. requestData builds a paged list request whose result goes to a
 * BannerClickListener; the scroll and pull-to-refresh listeners are attached in initViews.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;
import api.CommonParams;
import model.DataMap;
import callback.ResponseCallback;
import app.task.PublicListTask;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class IntegralListFragment extends Fragment {
   IntegralListFragment.IntegralAdapter adapter;
   Context context;
   ArrayList<DataMap<String, Object>> items = null;
   /**
    * loading and canLoadMore are reset to false and true on every loadData.
    */
   boolean loading = false;
   LinearLayout loadingLayout;
   private View loadingView;
   private TextView noDataTitle;
   RelativeLayout noDataLayout;
   TextView noGoodsText;
   NewPullToRefreshView refreshView;
   private View titleLayout;
   private String tabIndex = "";
   private View rootView;
   boolean canLoadMore = true;
   ListView listView;

   public static IntegralListFragment newInstance(String tabIndex) {
      IntegralListFragment fragment = new IntegralListFragment();
      Bundle bundle = new Bundle();
      bundle.putString("vp_index", tabIndex);
      fragment.setArguments(bundle);
      return fragment;
   }

   private void initViews() {
      this.loadingView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.loading_lay, null);
      this.loadingLayout = (LinearLayout)this.loadingView.findViewById(R.id.loading_lay);
      this.noGoodsText = (TextView)this.loadingView.findViewById(R.id.noGoods);
      this.titleLayout = this.rootView.findViewById(R.id.title_layout);
      this.refreshView = (NewPullToRefreshView)this.rootView.findViewById(R.id.refresh_view);
      this.listView = (ListView)this.rootView.findViewById(R.id.list_view);
      this.noDataLayout = (RelativeLayout)this.rootView.findViewById(R.id.no_data_layout);
      this.noDataTitle = (TextView)this.rootView.findViewById(R.id.no_data_titel);
      this.titleLayout.setVisibility(View.GONE);
      this.noDataLayout.setVisibility(View.GONE);
      this.noDataTitle.setText(this.getResources().getString(R.string.still_no_comments));
      this.listView.setBackgroundResource(R.color.white);
      // The footer is added in onCreateView, before loadData sets the adapter in onStart; older
      // Android versions need footers added before setAdapter.
      this.listView.addFooterView(this.loadingView);
      this.listView.setOnScrollListener(new RecordScrollListener2(this));
      // Both listeners receive this fragment, so they work on its shared fields such as items,
      // loading and canLoadMore.
      this.refreshView.setOnHeaderRefreshListener(new RecordScrollListener(this));
   }

   // Fills the list with fixed entries for the selected tab
   private void loadData(String tab) {
      // position drives the tab "0" loop upward and remaining drives the tab "1" loop downward,
      // six entries each.
      int remaining = 6;
      int position = 0;
      this.noGoodsText.setVisibility(View.GONE);
      this.listView.setSelection(0);
      this.loading = false;
      this.canLoadMore = true;
      this.items = null;
      this.adapter = null;
      ArrayList list = new ArrayList();
      // Example: tab "0" gives names ending 0 to 5 with jf "100" to "105", since "10" is joined to
      // the number as text. Tab "1" gives 6 down to 1 with jf "106" to "101". Any other tab leaves
      // the list empty.
      if(tab.equals("0")) {
         for(; position < 6; ++position) {
            DataMap entry = new DataMap();
            entry.put("name", "积分商品" + position);
            entry.put("jf", "10" + position);
            list.add(entry);
         }
      } else if(tab.equals("1")) {
         for(; remaining > 0; --remaining) {
            DataMap entry = new DataMap();
            entry.put("name", "积分商品" + remaining);
            entry.put("jf", "10" + remaining);
            list.add(entry);
         }
      }

      this.adapter = new IntegralListFragment.IntegralAdapter(this.context, list);
      this.listView.setAdapter(this.adapter);
      // The loading footer is hidden at once because the entries are already in place.
      this.loadingLayout.setVisibility(View.GONE);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.context = this.getActivity();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         this.tabIndex = arguments.getString("vp_index");
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.items = null;
      this.rootView = inflater.inflate(R.layout.public_list_layout_refresh_view, null);
      this.initViews();
      return this.rootView;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Runs on each onStart, so coming back to the fragment rebuilds the list and scrolls to the
      // top.
      this.loadData(this.tabIndex);
   }

   /**
    * Sends a page size of 10 with the given count and goods id plus the common parameters.
    * "interface" is put after putAll, so it overrides any common parameter of that name.
    */
   public void requestData(String goodsId, int count, View container, boolean loadingMore, boolean refreshing) {
      HashMap params = new HashMap<>();
      params.put("num", 10);
      params.put("count", count);
      params.put("gid", goodsId);
      params.putAll(CommonParams.getParams());
      params.put("interface", ApiUrls.integralListUrl);
      String json = JsonUtils.toJson(params);
      PublicListTask task = new PublicListTask("", this.context, (ViewGroup)container, json);
      // The callback gets the task, to read its result, along with the refresh and load-more flags
      // and the count.
      task.execute(new ResponseCallback[]{new BannerClickListener(this, task, refreshing, loadingMore, count)});
   }

   /**
    * The argument bundle is updated too, so the new tab is kept if the fragment is recreated; the
    * list itself is rebuilt only at the next onStart.
    */
   public void setTabIndex(String tabIndex) {
      this.tabIndex = tabIndex;
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putString("vp_index", tabIndex);
      }

   }

   class IntegralAdapter extends BaseAdapter {

      private LayoutInflater inflater = null;
      private ArrayList<DataMap<String, Object>> items;

      public IntegralAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
         this.items = items;
         this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }

      @Override
      public int getCount() {
         return this.items != null ? this.items.size() : 0;
      }

      @Override
      public Object getItem(int position) {
         return this.items.get(position);
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         IntegralListFragment.IntegralAdapter.ViewHolder holder;
         // Rows are recycled: a new view gets its text views looked up once and kept in a
         // ViewHolder tag, and a reused view reads them back from the tag.
         if(convertView == null) {
            holder = new IntegralListFragment.IntegralAdapter.ViewHolder();
            convertView = this.inflater.inflate(R.layout.view_item_list_integral, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_jfgoods_name);
            holder.scoreView = (TextView)convertView.findViewById(R.id.tv_jf_num);
            holder.lineView = (TextView)convertView.findViewById(R.id.tv_item_jf_line);
            convertView.setTag(holder);
         } else {
            holder = (IntegralListFragment.IntegralAdapter.ViewHolder)convertView.getTag();
         }

         if(this.items != null && this.items.size() != 0) {
            // The divider is hidden only on the last row.
            if(position == -1 + this.items.size()) {
               holder.lineView.setVisibility(View.GONE);
            } else {
               holder.lineView.setVisibility(View.VISIBLE);
            }

            String name;
            if(this.items.get(position).get("name") != null && !this.items.get(position).get("name").equals("")) {
               name = this.items.get(position).get("name").toString();
            } else {
               name = "";
            }

            holder.nameView.setText(name);
            String score;
            if(this.items.get(position).get("jf") != null && !this.items.get(position).get("jf").equals("")) {
               score = this.items.get(position).get("jf").toString();
            } else {
               score = "";
            }

            // tabIndex is read at draw time, and for any value other than "0" or "1" the score
            // view is left as it was.
            if(IntegralListFragment.this.tabIndex.equals("0")) {
               holder.scoreView.setText("+" + score);
               holder.scoreView.setTextColor(IntegralListFragment.this.getResources().getColor(R.color.main_tone));
            } else if(IntegralListFragment.this.tabIndex.equals("1")) {
               holder.scoreView.setText("-" + score);
               holder.scoreView.setTextColor(IntegralListFragment.this.getResources().getColor(R.color.auxiliary_tone));
            }
         }

         return convertView;
      }

      public class ViewHolder {

         public TextView nameView;
         public TextView scoreView;
         public TextView lineView;
      }
   }
}
