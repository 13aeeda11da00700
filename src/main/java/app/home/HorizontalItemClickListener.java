/*
 * Runs the cart tab as a fragment. onCreateView builds the page and a ColumnViewShoppingCartList
 * wired to a CartPageHandler, and onStart reloads the cart every time the page shows. showCart
 * copies the rows into UserSession, rebuilds the shared selection maps and sends message 0, so the
 * handler then calls updatePrice. updatePrice sums the chosen rows locally and asks the server for
 * ORDER_PRICE, and select-all posts CART_SELECT for every row. The list view and this page share
 * their cart state through UserSession, so showCart has to fill it before updatePrice reads it.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store.ui.view.ColumnViewShoppingCartList;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import api.CommonParams;
import app.task.AddressResponse;
import app.task.ApiResponse;
import app.task.PublicListTask;
import model.DataMap;
import session.UserSession;

/**
 * The cart page (the home's cart tab): the cart list, the select-all mark, the price of the chosen
 * goods and the checkout button. Reloads the cart each time it shows.
 */
@SuppressLint("InflateParams")
public class HorizontalItemClickListener extends BaseFragment implements View.OnClickListener {

   /** Every cart list on screen, refreshed together after a select-all. */
   static List<View> cartViews = new ArrayList<View>();

   Context context;
   Handler handler;
   ArrayList<DataMap<String, Object>> cartItems;
   private ColumnViewShoppingCartList cartList;
   private View rootView, noDataLayout, bottomLayout;
   ImageView selectAllIcon;
   View cutLayout, balanceLayout;
   TextView integerText, decimalText, cutText, priceText, balanceText, balanceLabel, balanceUnit;

   public static HorizontalItemClickListener newInstance() {
      return new HorizontalItemClickListener();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      context = getActivity();
      handler = new CartPageHandler(this);
      rootView = inflater.inflate(R.layout.home_page_cart_lay, container, false);
      ((TextView) rootView.findViewById(R.id.title_name)).setText(R.string.shopping_cart);
      noDataLayout = rootView.findViewById(R.id.no_data_layout);
      bottomLayout = rootView.findViewById(R.id.cart_bottom_layout);
      selectAllIcon = (ImageView) rootView.findViewById(R.id.select_all_image);
      cutLayout = rootView.findViewById(R.id.cut_layout);
      balanceLayout = rootView.findViewById(R.id.balance_layout);
      integerText = (TextView) rootView.findViewById(R.id.price_integer);
      decimalText = (TextView) rootView.findViewById(R.id.price_decimal);
      cutText = (TextView) rootView.findViewById(R.id.cut_text);
      priceText = (TextView) rootView.findViewById(R.id.total_price);
      balanceText = (TextView) rootView.findViewById(R.id.balance_text);
      balanceLabel = (TextView) rootView.findViewById(R.id.balance_label);
      balanceUnit = (TextView) rootView.findViewById(R.id.balance_unit);
      cartList = new ColumnViewShoppingCartList(context, handler);
      ((LinearLayout) rootView.findViewById(R.id.cart_list_layout)).addView(cartList);
      // The list is registered in the static cartViews so that a select-all can refresh it;
      // onDestroyView removes it, otherwise the static list would keep the destroyed view.
      cartViews.add(cartList);
      rootView.findViewById(R.id.select_all_layout).setOnClickListener(this);
      rootView.findViewById(R.id.settlement_btn).setOnClickListener(this);
      return rootView;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Because this runs on every start, coming back to the tab shows the server's current cart.
      loadCart();
   }

   @Override
   public void onDestroyView() {
      cartViews.remove(cartList);
      super.onDestroyView();
   }

   private static boolean loggedIn() {
      // A null session, a null token or an empty token all count as logged out.
      return UserSession.userInfo != null && UserSession.userInfo.get("token") != null
            && !UserSession.userInfo.get("token").equals("");
   }

   void loadCart() {
      // A logged-out user sees the empty cart and no request is made.
      if (!loggedIn()) {
         showCart(null);
         return;
      }
      // No params are added, so the body carries only the token and the common keys besides the
      // interface name.
      PublicListTask task = new PublicListTask("", context, (ViewGroup) rootView,
            CommonParams.body(new HashMap<String, Object>(), ApiUrls.CART_LIST));
      task.execute(new CartCountCallback(this, task));
   }

   /** Shows the cart's rows (or the empty cart) and takes their chosen flags and shop groups into UserSession. */
   void showCart(ArrayList<DataMap<String, Object>> items) {
      // A null reply becomes an empty list, so the loops below and later calls to updatePrice
      // never see null.
      UserSession.cartList = items == null ? new ArrayList<DataMap<String, Object>>() : items;
      UserSession.selectedFlags.clear();
      UserSession.selectedIds.clear();
      UserSession.groupFlags.clear();
      boolean empty = UserSession.cartList.size() == 0;
      noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
      bottomLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
      cartList.setVisibility(empty ? View.GONE : View.VISIBLE);
      Map<String, String> group = null;
      for (int position = 0; position < UserSession.cartList.size(); position++) {
         DataMap<String, Object> row = UserSession.cartList.get(position);
         // Any flag other than 1, such as null or 0, is stored as "2", so the map holds only "1"
         // for chosen and "2" for not chosen.
         String flag = "1".equals(String.valueOf(row.get("flag"))) ? "1" : "2";
         UserSession.selectedFlags.put(String.valueOf(position), flag);
         if (flag.equals("1")) {
            // selectedIds maps each chosen row's position to itself, and updatePrice tests
            // membership by value.
            UserSession.selectedIds.put(String.valueOf(position), String.valueOf(position));
         }
         // Consecutive rows with the same suid form one shop group, keyed by the group's first
         // position. For example, suids A, A, B give the groups 0 → {0, 1} and 2 → {2}. Rows of
         // one shop that are not adjacent form separate groups, and rows whose suid is null group
         // together as "null".
         if (position == 0 || !String.valueOf(row.get("suid")).equals(String.valueOf(UserSession.cartList.get(position - 1).get("suid")))) {
            group = new HashMap<String, String>();
            UserSession.groupFlags.put(String.valueOf(position), group);
         }
         group.put(String.valueOf(position), flag);
      }
      cartList.setData(UserSession.cartList);
      // Pricing goes through the handler instead of a direct call, so it runs as a later message
      // on the handler's thread.
      handler.sendEmptyMessage(0);
   }

   /** Marks select-all and prices the chosen rows (ORDER_PRICE), or shows 0 when none is chosen. */
   void updatePrice() {
      // The select-all mark shows as checked only when there are rows and none of them is "2"; an
      // empty cart shows it unchecked.
      selectAllIcon.setImageResource(!UserSession.selectedFlags.isEmpty() && !UserSession.selectedFlags.containsValue("2")
            ? R.drawable.gwc_xz2x : R.drawable.gwc_wxz2x);
      ArrayList<HashMap<String, String>> goods = new ArrayList<HashMap<String, String>>();
      float total = 0;
      for (int position = 0; position < UserSession.cartList.size(); position++) {
         if (!UserSession.selectedIds.containsValue(String.valueOf(position))) {
            continue;
         }
         DataMap<String, Object> row = UserSession.cartList.get(position);
         HashMap<String, String> line = new HashMap<String, String>();
         line.put("gid", String.valueOf(row.get("gid")));
         line.put("count", String.valueOf(row.get("count")));
         // The row's aid is sent to the server as pid.
         line.put("pid", row.text("aid"));
         goods.add(line);
         // The local total is the unit price times the count, so 12.5 × 2 adds 25.0. The total is
         // passed to PriceSummaryCallback along with the server's answer.
         total += ColumnViewShoppingCartList.unitPrice(row) * Float.parseFloat(row.get("count").toString());
      }
      // With nothing chosen no request is made: the price reads 0.00, and the callback's failure
      // path runs with no response.
      if (goods.isEmpty()) {
         priceText.setText(context.getString(R.string.currency_symbol) + "0.00");
         new PriceSummaryCallback(this, null, 0).onFailure();
         return;
      }
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("goods", JsonUtils.toJson(goods));
      params.put("expend_balance", 0);
      params.put("type", 1);
      params.put("uqid", "");
      ApiResponse response = new ApiResponse("", context, null, CommonParams.body(params, ApiUrls.ORDER_PRICE));
      response.execute(new PriceSummaryCallback(this, response, total));
   }

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.select_all_layout) {
         if (UserSession.cartList.size() == 0) {
            return;
         }
         // Select-all toggles: if any row is unchosen, all rows become chosen ("1"); otherwise all
         // become unchosen ("2").
         String selected = UserSession.selectedFlags.containsValue("2") ? "1" : "2";
         StringBuilder ids = new StringBuilder();
         for (DataMap<String, Object> row : UserSession.cartList) {
            // The ids are joined with a trailing comma, as in "7,9,".
            ids.append(row.get("id")).append(",");
         }
         HashMap<String, Object> params = new HashMap<String, Object>();
         params.put("ids", ids.toString());
         params.put("flag", selected);
         AddressResponse response = new AddressResponse("", context, (ViewGroup) rootView, CommonParams.body(params, ApiUrls.CART_SELECT));
         response.execute(new CartSelectCallback(this, response, selected));
      } else if (v.getId() == R.id.settlement_btn) {
         // Checkout needs at least one chosen row; the order screen opens with from set to "2".
         if (UserSession.selectedIds.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.cart_choose_goods), Toast.LENGTH_SHORT).show();
            return;
         }
         Intent intent = new Intent(context, MyCheckOrderActivity.class);
         intent.putExtra("from", "2");
         startActivity(intent);
      }
   }
}
