/*
 * Shows a list of coupons in a PopupWindow in one of two modes, chosen by the mode string. Mode
 * "1" shows a coupon list the caller already holds. Any other mode fetches the list for groupId
 * through loadCoupons, and CouponRequestCallback later installs a CouponAdapter on the shared
 * listView. Every row's action button gets a click listener that receives the adapter and the row
 * position. onLoginResult either sends the user to LoginActivity, claims a coupon through
 * receiveCoupon, or closes the popup; CouponTouchListener closes it on taps above the content.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import config.AppFormats;
import session.UserSession;
import model.DataMap;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.PublicListTask;

@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class CouponPopupWindow extends PopupWindow {
	Context context;
	Handler handler;
	// Compared against "1" in both the constructor and getView, so it decides where the rows come
	// from and how each row's button is styled.
	private String mode = "";
	private String groupId = "";
	View contentView;
	private TextView titleView;
	private RelativeLayout columnLayout;
	ListViewForScrollView listView;
	// Set by the constructor in mode "1", or by CouponRequestCallback once loading succeeds; it
	// stays null until one of these runs.
	protected CouponAdapter adapter;

	public CouponPopupWindow(Context context,String mode,String groupId,Handler handler ,
                             ArrayList<DataMap<String, Object>> items) {
		super(context);
		this.context = context;
		this.mode = mode;
		this.groupId = groupId;
		this.handler = handler;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_receive_coupon_layout, null);
		columnLayout = (RelativeLayout) contentView.findViewById(R.id.column_layout);
		titleView = (TextView) contentView.findViewById(R.id.titel);
		listView = (ListViewForScrollView) contentView.findViewById(R.id.listview);
		// Mode "1": the rows come straight from the caller's items, under the available-coupons
		// title.
		if( mode.equals("1") ){
			titleView.setText(this.context.getResources().getString(R.string.available_coupons));
			// With no coupons the user sees a toast and the window is closed, and the list never
			// receives an adapter.
			if (items == null || items.size() == 0 || items.equals("")) {
				Toast.makeText(context,context.getResources().getString(R.string.no_coupons_yet), Toast.LENGTH_SHORT).show();
				dismiss();
			}else{
				if (adapter == null) {
					adapter = new CouponAdapter(items);
					listView.setAdapter(adapter);
					ViewAnimUtil.fixListViewHeight(listView);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
		}else{
			titleView.setText(this.context.getResources().getString(R.string.receive_coupon));
			// The title is set now, but rows appear only when CouponRequestCallback installs an
			// adapter.
			loadCoupons();
		}
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimationWindow);
		// Semi-transparent black (alpha 0x30) shown behind the content.
		ColorDrawable dw = new ColorDrawable(0x30000000);
		setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new CouponTouchListener(this));
	}

	// Builds the coupon-list request. token is sent as "" when no user info exists. token and gid
	// go in before putAll, so common parameters with the same key replace them. "interface" goes
	// in after putAll, so no common parameter can replace the endpoint.
	final void loadCoupons() {
		HashMap map = new HashMap<>();
		map.put("token", UserSession.userInfo == null ? "" : UserSession.userInfo.get("token"));
		map.put("gid", groupId);
		map.putAll(CommonParams.getParams());
		map.put("interface", ApiUrls.COUPON_LIST);
		String jsonParams = JsonUtils.toJson(map);
		PublicListTask request = new PublicListTask("",context, null,jsonParams);
		request.execute(new CouponRequestCallback(this,request));
	}

	// Draws one row per coupon map: amount, spend threshold, validity range, and an action button.
	// The button's style depends on mode, and outside mode "1" also on the coupon's isget value.
	public class CouponAdapter extends BaseAdapter{
		ArrayList<DataMap<String, Object>> items;
		final CouponPopupWindow popup = CouponPopupWindow.this;
		private LayoutInflater inflater ;
		public CouponAdapter(ArrayList<DataMap<String, Object>> items){
			this.items = items ;
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no item object and no id; the click listeners are given the position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponViewHolder holder;
			// View-holder pattern: findViewById runs only when a row is first inflated, and
			// recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new CouponViewHolder();
				inflater = (LayoutInflater) context.getSystemService(	Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.column_item_lay_receive_coupon, null);
				holder.money = (TextView) convertView.findViewById(R.id.mony_tv);
				holder.description = (TextView) convertView.findViewById(R.id.coupon_dec_tv);
				holder.time = (TextView) convertView.findViewById(R.id.coupon_time_tv);
				holder.operate = (TextView) convertView.findViewById(R.id.coupon_operate_tv);
				convertView.setTag(holder);
			} else {
				holder = (CouponViewHolder) convertView.getTag();
			}
			// A null or empty coupon map returns the row unchanged, so a recycled row keeps
			// whatever it showed before.
			if(items == null || items.size() == 0 || items.get(position) == null || items.get(position).size() == 0) return convertView ;
			float couponMoney = 0.0f;
			// The amount is used only when it parses to a positive number; a missing, empty or
			// non-positive value shows 0. Values must be numeric text, since Float.parseFloat
			// throws NumberFormatException otherwise. For example, "15" becomes 15.0 and is then
			// formatted by priceFormat.
			if( items.get(position).get("coupon_money") != null && !items.get(position).get("coupon_money").equals("") && Float.parseFloat(items.get(position).get("coupon_money").toString())>0
					){
				couponMoney = Float.parseFloat(items.get(position).get("coupon_money").toString()) ;
			}
			holder.money.setText(AppFormats.priceFormat.format(couponMoney));
			// The spend threshold follows the same rule and is placed between the two
			// receive_coupon_request strings.
			float couponUseMoney = 0.0f;
			if( items.get(position).get("coupon_use_money") != null && !items.get(position).get("coupon_use_money").equals("")
					&& Float.parseFloat(items.get(position).get("coupon_use_money").toString())>0 ){
				couponUseMoney = Float.parseFloat(items.get(position).get("coupon_use_money").toString()) ;
			}
			String useTime = "" ;
			String beginTime = "" ;
			String endTime = "" ;
			if( items.get(position).get("coupon_begintime") != null && !items.get(position).get("coupon_begintime").equals("") ){
				beginTime = items.get(position).get("coupon_begintime").toString() ;
			}
			if( items.get(position).get("coupon_endtime") != null && !items.get(position).get("coupon_endtime").equals("") ){
				endTime = items.get(position).get("coupon_endtime").toString() ;
			}
			String startTime = DateUtil.formatDate(beginTime);
			String overTime = DateUtil.formatDate(endTime);
			// If either bound is missing, the row shows the coupon_over_time text. Otherwise both
			// formatted dates have their dashes turned into dots, so a Y-M-D value reads Y.M.D and
			// the only dash left separates start from end.
			if( beginTime.equals("") || endTime.equals("") ){
				useTime = context.getResources().getString(R.string.coupon_over_time);
			}else{
				useTime = context.getResources().getString(R.string.available_time)+startTime.replace("-", ".")+"-"+overTime.replace("-", ".") ;
			}
			String content = context.getResources().getString(R.string.receive_coupon_request1)+AppFormats.priceFormat.format(couponUseMoney)+context.getResources().getString(R.string.receive_coupon_request2) ;
			holder.description.setText(content);
			holder.time.setText(useTime);
			if( mode.equals("1") ){
				holder.operate.setText(context.getResources().getString(R.string.use_coupon)) ;
				holder.operate.setBackgroundResource(R.drawable.shape_corner_white2);
				holder.operate.setTextColor(context.getResources().getColor(R.color.white));
				holder.operate.setOnClickListener(new UniqueIdClickListener(this,position));
			}else{
				// The default 3 selects the last style when isget is missing. isget is parsed as a
				// float and truncated, so "2" and "2.0" both give 2, while "1.9" gives 1.
				int operateType = 3 ;
				if( items.get(position).get("isget") != null && !items.get(position).get("isget").equals("") ){
					operateType =  (int) Float.parseFloat(items.get(position).get("isget").toString()) ;
				}
				// 1 shows the receive-now label in the main tone. 2, and any other value, use the
				// white rounded style with different labels.
				if (operateType == 1) {
					holder.operate.setText(context.getResources().getString(R.string.receive_now));
					holder.operate.setBackgroundResource(R.drawable.ellipse_white_background_bg2);
					holder.operate.setTextColor(context.getResources().getColor(R.color.main_tone));
				} else if ( operateType == 2 ) {
					holder.operate.setText(context.getResources().getString(R.string.have_to_receive));
					holder.operate.setBackgroundResource(R.drawable.shape_corner_white2);
					holder.operate.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					holder.operate.setText(context.getResources().getString(R.string.have_to_receive2));
					holder.operate.setBackgroundResource(R.drawable.shape_corner_white2);
					holder.operate.setTextColor(context.getResources().getColor(R.color.white));
				}
				// The listener receives the same operateType that was used to style this row.
				holder.operate.setOnClickListener(new ItemSelectClickListener(this,position,operateType));
			}
			return convertView ;
		}
		public class CouponViewHolder {
			public TextView money;
			public TextView description ;
			public TextView time;
			public TextView operate ;
		}
	}

	// With resultCode 1: if there is no stored non-empty token, the login screen opens and nothing
	// is claimed; otherwise the claim request for id is sent. Any other resultCode closes the
	// popup.
	final void onLoginResult(int resultCode , String id) {
		if( resultCode == 1 ){
			if( UserSession.userInfo == null || UserSession.userInfo.size() == 0 || UserSession.userInfo.equals("") ||
					UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("") ){
				Intent dialog = new Intent(context,LoginActivity.class) ;
				context.startActivity(dialog);
			}else{
				receiveCoupon(id);
			}
		}else{
			dismiss();
		}
	}
	// Reads the token without a null check, so callers must first confirm that userInfo holds one,
	// as onLoginResult does. The request is given columnLayout and reports to CouponClaimCallback.
	private void receiveCoupon(String id) {
		HashMap map = new HashMap<>();
		map.put("qid", id);
		map.put("token", UserSession.userInfo.get("token"));
		map.putAll(CommonParams.getParams());
		map.put("interface", ApiUrls.RECEIVE_COUPON);
		String jsonParams = JsonUtils.toJson(map);
		AddressResponse request = new AddressResponse("",context, columnLayout,jsonParams);
		request.execute(new CouponClaimCallback(this,request));
	}
}
