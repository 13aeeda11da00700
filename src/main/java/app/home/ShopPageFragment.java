/*
 * Loads one shop's goods from the server into a linear layout and redraws that layout from the
 * reply. newInstance stores the ids as arguments, and onCreate copies them into uid and groupId.
 * onCreateView finds the layout and starts the request, whose callback calls showShop. updateShop
 * reuses the fragment for another shop and reloads only when an id changed and the view exists.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.ColumnViewEveryoneBuys;
import com.belrerel.store.ui.view.ColumnViewNoData;
import com.belrerel.store253.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import api.CommonParams;
import app.task.ApiResponse;
import model.DataMap;

/**
 * One shop's page of the category tab: the shop's goods from the server, two to a row, each
 * opening its details or going into the cart.
 */
public class ShopPageFragment extends BaseFragment {

   String uid = "";
   String groupId = "";
   private LinearLayout pageLayout;

   public static ShopPageFragment newInstance(String uid, String groupId) {
      ShopPageFragment fragment = new ShopPageFragment();
      Bundle bundle = new Bundle();
      bundle.putString("uid", uid);
      bundle.putString("groupid", groupId);
      fragment.setArguments(bundle);
      return fragment;
   }

   /** Points a page the pager kept at another shop; it loads again if its view is up. */
   public void updateShop(String uid, String groupId) {
      boolean changed = !uid.equals(this.uid) || !groupId.equals(this.groupId);
      this.uid = uid;
      this.groupId = groupId;
      // A null pageLayout means onCreateView has not run yet, and that call will load with the new
      // ids.
      if (changed && pageLayout != null) {
         loadShop();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         uid = getArguments().getString("uid", "");
         groupId = getArguments().getString("groupid", "");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_platform_type, container, false);
      pageLayout = (LinearLayout) rootView.findViewById(R.id.shop_page_layout);
      loadShop();
      return rootView;
   }

   private void loadShop() {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("uid", uid);
      params.put("groupid", groupId);
      // Common params are added after uid and groupid, so a shared key of the same name overwrites
      // them, and the interface name, set last, always wins.
      params.putAll(CommonParams.getParams());
      params.put("interface", ApiUrls.SHOP_PAGE);
      // Passing pageLayout as the container puts a loading spinner in it until the reply arrives.
      // The callback reads this task's code and data after the task completes.
      ApiResponse task = new ApiResponse("", getActivity(), pageLayout, JsonUtils.toJson(params));
      task.execute(new ShopPageCallback(this, task));
   }

   void showShop(DataMap<String, Object> shop) {
      // The reply can arrive after the fragment has left its activity, and drawing then would have
      // no context to build views with.
      if (getActivity() == null) {
         return;
      }
      pageLayout.removeAllViews();
      if (shop == null || shop.get("goodsList") == null) {
         ColumnViewNoData noData = new ColumnViewNoData(getActivity(), null);
         noData.setPosition(null);
         pageLayout.addView(noData);
         return;
      }
      // The goods column takes a module map, so the reply's goods list is nested under next with
      // mid "16", and the shop's appname becomes the module name.
      DataMap<String, Object> next = new DataMap<String, Object>();
      next.put("mid", "16");
      next.put("goodsList", shop.get("goodsList"));
      DataMap<String, Object> module = new DataMap<String, Object>();
      module.put("mname", shop.get("appname"));
      module.put("next", next);
      ColumnViewEveryoneBuys goods = new ColumnViewEveryoneBuys(getActivity());
      goods.setPosition(module);
      pageLayout.addView(goods);
   }
}
