/*
 * Runs the order checkout screen. onCreate turns intent extras or session cart data into
 * goodsList, a list of string maps with keys such as gid, count and pid, then calls initViews.
 * onStart shows the address stored in UserSession and sends goodsList to the ORDER_PRICE
 * interface. The submit button sends the same list, with the address and totalSum, to
 * SUBMIT_ORDER, but only when aid is set and canBuy is true. GoodsAdapter draws each order item,
 * trims counts to the purchase limit and clears canBuy when an item has nothing left to buy.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belrerel.store253.R;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.dialog.cityselect.CitySelectDialog;
import com.belrerel.store.ui.view.ListViewForScrollView;
import app.task.ApiResponse;
import app.shop.misc.ViewAnimUtil;
import app.cart.popup.SimpleDialog;
import session.UserSession;
import config.AppFormats;
import image.ImageLoader;
import callback.ResponseCallback;
import api.CommonParams;
import api.ApiUrls;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单结算页面
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MyCheckOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout leftReturnBtn;// 返回按钮
	private TextView titleName;// 标题
	private TextView submitOrderBtn;// 提交订单
	private View headView;// listview的Head
	private View bottomView;// listview的Bottom

	LinearLayout noAddressLayout;// 没有默认地址的示意图布局
	TextView userName;// 收件人姓名
	TextView phone;// 联系方式
	TextView address;// 收件地址

	private RelativeLayout editBtn;// 编辑地址的按钮

	TextView totalSumText;// 总价
	ListViewForScrollView listView;

	View checkOrderLayout;

	CitySelectDialog cityDialog;// 城市数据控制器
	TextView goodsMoney, freight, fullReductionMoney, balanceDeduction,
			balanceConsumption, balanceGiving;// 商品总价、运费、满减、余额、耗费积分、给与积分
	ToggleButton fullReductionToggle, balanceToggle;// 满减开关,余额开关
	RelativeLayout balanceConsumptionLayout, balanceGivingLayout;// 耗费积分、给与积分布局
	RelativeLayout balanceDeductionLayout, immediatelyMinusLayout,
			boxFeeLayout;// 余额抵扣的布局、立减的布局,餐盒费的布局
	TextView immediatelyMinusMoney;
	private RelativeLayout couponLayout;// 优惠券的布局
	private TextView selectedCoupon;// 选定的优惠券返金额数
	TextView couponUnused;// 未用的优惠券张数
	TextView boxFee;// 餐盒费
	RelativeLayout couponMoneyLayout, membersLayout, membersMoneyLayout,
			deductionLayout;
	TextView couponMoney, membersDeduction, membersMoney, membersMoneyText,
			deductionMoney;// 优惠券、会员其中membersLayout为会员是否抵现价格的标题布局
	// expendBalance and payType are sent as "expend_balance" and "type" by both network requests;
	// payType starts at 1.
	int unusedCounter = 0, expendBalance = 0, payType = 1;
	String uqid = "", goodsId = "";
	// Holds the items selected for the order.
	ArrayList<DataMap<String, Object>> selectedItems = null;

	// Gates submitOrder in onClick; only GoodsAdapter.getView sets it, from each item's limit and
	// residue.
	private boolean canBuy = true;

	String fromSource = "";// 订单来源："2"-由购物车进入；"4"-已选商品集合；其他-单个商品
	private String gid = "", pid = "", cid = "", count = "1", mid = "",
			suid = "", kid = "";

	ArrayList<DataMap<String, Object>> orderItems = null;
	// totalSum is passed to submitOrder as the "sum" parameter.
	float totalSum = 0.00f, expressFee = 0.00f, cutMoney = 0.00f; // 总价、运费、满减
	// Stays empty until onStart reads a complete address, and submitting is refused while it is
	// empty.
	String aid = "";

	Handler eventHandler, updateHandler;
	GoodsAdapter goodsAdapter;
	List<HashMap<String, String>> goodsList;
	DataMap<String, Object> addressInfo;
	// Set to false whenever the address screen is opened from this page.
	boolean autoRefresh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_check);
		ActivityUtil.addActivity(this, UserSession.activityList);
		// Clearing the session address here means onStart shows the no-address layout until
		// another screen stores a new address in UserSession.
		UserSession.selectedAddress = null;
		// 传递过来的数据
		if (getIntent().getStringExtra("from") != null
				&& !getIntent().getStringExtra("from").equals("")) {
			// Each extra replaces its field's default only when it is present and non-empty, so a
			// missing count stays "1" and missing ids stay empty strings.
			fromSource = getIntent().getStringExtra("from");
		}
		if (getIntent().getStringExtra("gid") != null
				&& !getIntent().getStringExtra("gid").equals("")) {
			gid = getIntent().getStringExtra("gid");
		}
		if (getIntent().getStringExtra("pid") != null
				&& !getIntent().getStringExtra("pid").equals("")) {
			pid = getIntent().getStringExtra("pid");
		}
		if (getIntent().getStringExtra("mid") != null
				&& !getIntent().getStringExtra("mid").equals("")) {
			mid = getIntent().getStringExtra("mid");
		}
		if (getIntent().getStringExtra("suid") != null
				&& !getIntent().getStringExtra("suid").equals("")) {
			suid = getIntent().getStringExtra("suid");
		}
		if (getIntent().getStringExtra("kid") != null
				&& !getIntent().getStringExtra("kid").equals("")) {
			kid = getIntent().getStringExtra("kid");
		}
		if (getIntent().getStringExtra("cid") != null
				&& !getIntent().getStringExtra("cid").equals("")) {
			cid = getIntent().getStringExtra("cid");
		}
		if (getIntent().getStringExtra("count") != null
				&& !getIntent().getStringExtra("count").equals("")) {
			count = getIntent().getStringExtra("count");
		}

		// Used only for getAreaName in onStart, to turn numeric region codes into names.
		cityDialog = new CitySelectDialog(this, null);
		goodsList = new ArrayList<HashMap<String, String>>();
		// 购物车过来的
		if (fromSource.equals("2")) {
			// From the cart, a row is taken when its index appears as a string value in
			// selectedIds. For example, values "0" and "2" select cart rows 0 and 2. Each selected
			// row becomes a goods map, and empty fields are replaced by "" or, for count, by "1".
			if (UserSession.cartList != null && UserSession.cartList.size() != 0
					&& UserSession.selectedIds != null) {
				for (int i = 0; i < UserSession.cartList.size(); i++) {
					if (UserSession.selectedIds.containsValue(String.valueOf(i))) {
						HashMap<String, String> goodMap = new HashMap<String, String>();
						if (UserSession.cartList.get(i).get("gid") != null
								&& !UserSession.cartList.get(i).get("gid").equals("")) {
							goodMap.put("gid", UserSession.cartList.get(i).get("gid")
									.toString());
						} else {
							goodMap.put("gid", "");
						}
						if (UserSession.cartList.get(i).get("count") != null
								&& !UserSession.cartList.get(i).get("count")
										.equals("")) {
							goodMap.put("count", UserSession.cartList.get(i)
									.get("count").toString());
						} else {
							goodMap.put("count", "1");
						}
						if (UserSession.cartList.get(i).get("aid") != null
								&& !UserSession.cartList.get(i).get("aid").equals("")) {
							// The cart row's "aid" value is sent under the key "pid".
							goodMap.put("pid", UserSession.cartList.get(i).get("aid")
									.toString());
						} else {
							goodMap.put("pid", "");
						}
						if (UserSession.cartList.get(i).get("mid") != null
								&& !UserSession.cartList.get(i).get("mid").equals("")) {
							goodMap.put("mid", UserSession.cartList.get(i).get("mid")
									.toString());
						} else {
							goodMap.put("mid", "");
						}
						if (UserSession.cartList.get(i).get("suid") != null
								&& !UserSession.cartList.get(i).get("suid")
										.equals("")) {
							goodMap.put("suid", UserSession.cartList.get(i)
									.get("suid").toString());
						} else {
							goodMap.put("suid", "");
						}
						// Joins the "kid" of every cutmarketing entry with ";". For entries whose
						// kids are a, b and c, this gives "a;b;c". Any exception here, such as a
						// failed cast, is swallowed, and the map then has no "kid" key.
						try {
							if (UserSession.cartList.get(i).get("cutmarketing") != null
									&& !UserSession.cartList.get(i)
											.get("cutmarketing").equals("")) {
								ArrayList<DataMap<String, Object>> activityArray = (ArrayList<DataMap<String, Object>>) UserSession.cartList
										.get(i).get("cutmarketing");
								if (activityArray != null
										&& activityArray.size() != 0) {
									StringBuilder sb = new StringBuilder();
									for (int k = 0; k < activityArray.size(); k++) {
										String dot = "";
										// A separator is added only after entries that are not
										// last, so a single entry gives just its kid.
										if (activityArray.size() > 1
												&& k < (activityArray.size() - 1)) {
											dot = ";";
										}
										if (activityArray.get(k).get("kid") != null
												&& !activityArray.get(k)
														.get("kid").equals("")) {
											String entry = activityArray.get(k)
													.get("kid").toString();
											sb.append(entry + dot);
										}
									}
									goodMap.put("kid", sb.toString());
								}
							}
						} catch (Exception e) {

						}
						goodsList.add(goodMap);
					}
				}
			}
		} else if (fromSource.equals("4")) {
			// For source "4", each cartItems value gives one map: the detail title goes under
			// "gid", the name under "pid", and a count of zero or less becomes "1". These maps get
			// no mid, suid or kid keys.
			if (UserSession.cartItems != null && UserSession.cartItems.size() > 0) {
				for (int i = 0; i < UserSession.cartItems.size(); i++) {
					HashMap<String, String> goodMap = new HashMap<String, String>();
					if (UserSession.cartItems.valueAt(i).getDetail() != null
							&& !UserSession.cartItems.valueAt(i).getDetail().equals("")
							&& UserSession.cartItems.valueAt(i).getDetail().getTitle() != null
							&& !UserSession.cartItems.valueAt(i).getDetail().getTitle().equals("")) {
						goodMap.put("gid", UserSession.cartItems.valueAt(i).getDetail().getTitle());
					} else {
						goodMap.put("gid", "");
					}
					if (UserSession.cartItems.valueAt(i).getCount() > 0) {
						goodMap.put("count", String.valueOf(UserSession.cartItems
								.valueAt(i).getCount()));
					} else {
						goodMap.put("count", "1");
					}
					if (UserSession.cartItems.valueAt(i).getName() != null
							&& !UserSession.cartItems.valueAt(i).getName().equals("")) {
						goodMap.put("pid", UserSession.cartItems.valueAt(i).getName());
					} else {
						goodMap.put("pid", "");
					}
					goodsList.add(goodMap);
				}
			}
		} else {
			// For any other source, exactly one goods map is built from the intent fields, using
			// all six keys.
			HashMap<String, String> goodMap = new HashMap<String, String>();
			goodMap.put("gid", gid);
			goodMap.put("count", count);
			goodMap.put("pid", pid);
			goodMap.put("mid", mid);
			goodMap.put("suid", suid);
			goodMap.put("kid", kid);
			goodsList.add(goodMap);
		}
		// 初始化控件
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// This layout is passed as the ViewGroup to every ApiResponse made by this screen.
		checkOrderLayout = findViewById(R.id.check_order_lay);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources()
				.getString(R.string.check_the_order));

		listView = (ListViewForScrollView) findViewById(R.id.listview);
		submitOrderBtn = (TextView) findViewById(R.id.submit_order);
		totalSumText = (TextView) findViewById(R.id.total_sum_check);

		LayoutInflater inflater = getLayoutInflater();
		// Head and bottom views are inflated without a parent because they are attached to the
		// list as header and footer below.
		headView = inflater.inflate(R.layout.my_order_check_head_column, null);
		noAddressLayout = (LinearLayout) headView
				.findViewById(R.id.no_address_layout);
		userName = (TextView) headView.findViewById(R.id.name);
		phone = (TextView) headView.findViewById(R.id.phone);
		address = (TextView) headView.findViewById(R.id.address);
		editBtn = (RelativeLayout) headView.findViewById(R.id.edit_btn);

		// 展示底部
		bottomView = inflater.inflate(R.layout.my_order_check_bottom_column,
				null);
		goodsMoney = (TextView) bottomView.findViewById(R.id.goods_money);
		freight = (TextView) bottomView.findViewById(R.id.the_freight);
		fullReductionMoney = (TextView) bottomView
				.findViewById(R.id.full_reduction_money);
		fullReductionToggle = (ToggleButton) bottomView
				.findViewById(R.id.mTogBtn_full_reduction);
		balanceDeductionLayout = (RelativeLayout) bottomView
				.findViewById(R.id.the_balance_deduction_layout);
		balanceDeduction = (TextView) bottomView
				.findViewById(R.id.balance_deduction);
		balanceToggle = (ToggleButton) bottomView
				.findViewById(R.id.mTogBtn);
		// All fee, discount and points rows, plus the coupon amount, start hidden.
		balanceDeductionLayout.setVisibility(View.GONE);

		membersLayout = (RelativeLayout) bottomView
				.findViewById(R.id.the_members_layout);
		membersDeduction = (TextView) bottomView
				.findViewById(R.id.members_deduction);
		membersMoney = (TextView) bottomView.findViewById(R.id.the_members_money);
		membersLayout.setVisibility(View.GONE);

		couponLayout = (RelativeLayout) bottomView
				.findViewById(R.id.the_coupon_layout);
		selectedCoupon = (TextView) bottomView
				.findViewById(R.id.the_selected_zhang);
		couponUnused = (TextView) bottomView.findViewById(R.id.the_coupon_nouse);
		selectedCoupon.setVisibility(View.GONE);
		
		immediatelyMinusLayout = (RelativeLayout) bottomView
				.findViewById(R.id.immediately_minus_layout);
		immediatelyMinusMoney = (TextView) bottomView
				.findViewById(R.id.immediately_minus_money);
		immediatelyMinusLayout.setVisibility(View.GONE);
		
		deductionLayout = (RelativeLayout) bottomView
				.findViewById(R.id.the_deduction_layout);
		deductionMoney = (TextView) bottomView
				.findViewById(R.id.the_deduction_money);
		deductionLayout.setVisibility(View.GONE);
		
		membersMoneyLayout = (RelativeLayout) bottomView
				.findViewById(R.id.the_members_money_layout);
		membersMoneyText = (TextView) bottomView
				.findViewById(R.id.the_members_money_tv);
		membersMoneyLayout.setVisibility(View.GONE);
		
		couponMoneyLayout = (RelativeLayout) bottomView
				.findViewById(R.id.coupon_layout);
		couponMoney = (TextView) bottomView.findViewById(R.id.coupon_money);
		couponMoneyLayout.setVisibility(View.GONE);
		
		boxFeeLayout = (RelativeLayout) bottomView
				.findViewById(R.id.the_boxfee_layout);
		boxFee = (TextView) bottomView.findViewById(R.id.the_boxfee);
		boxFeeLayout.setVisibility(View.GONE);
		
		balanceConsumptionLayout = (RelativeLayout) bottomView
				.findViewById(R.id.balance_consumption_layout);
		balanceConsumption = (TextView) bottomView
				.findViewById(R.id.balance_consumption);
		balanceConsumptionLayout.setVisibility(View.GONE);
		
		balanceGivingLayout = (RelativeLayout) bottomView
				.findViewById(R.id.balance_giving_layout);
		balanceGiving = (TextView) bottomView.findViewById(R.id.balance_giving);
		balanceGivingLayout.setVisibility(View.GONE);

		// Header and footer are added during setup, before any adapter is attached; older platform
		// ListView versions reject headers added after setAdapter.
		listView.addHeaderView(headView);
		listView.addFooterView(bottomView);

		leftReturnBtn.setOnClickListener(this);
		submitOrderBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		noAddressLayout.setOnClickListener(this);
		// Each handler and listener is given this activity, so they can reach its fields and
		// methods.
		eventHandler = new MyCheckOrderHandler(this);
		fullReductionToggle
				.setOnCheckedChangeListener(new MyCheckOrderCheckedListener(this));
		updateHandler = new MyCheckOrderUqidHandler(this);
		couponLayout.setOnClickListener(new CheckOrderSubmitListener(this));
		balanceToggle
				.setOnCheckedChangeListener(new CheckOrderBalanceCheckedListener(this));
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.left_return_btn:
			// 动画
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
			showBackConfirmDialog();
			break;
		// 提交订单
		case R.id.submit_order:
			// 动画
			ViewAnimUtil.scaleView(submitOrderBtn, 0.95F);
			// An order cannot be sent without an address id, which only onStart sets from a
			// complete session address.
			if (aid == null || aid.equals("")) {
				Toast.makeText(MyCheckOrderActivity.this,
                        getResources().getString(R.string.address_cant_be_empty),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// canBuy is false once any item has zero residue under a purchase limit, and the
			// button was then turned grey.
			if (canBuy) {
				// goodsId is sent as the "gid" request parameter, not the gid field taken from the
				// intent.
				submitOrder(totalSum, goodsList, (ViewGroup) checkOrderLayout,
						expendBalance, payType, uqid, goodsId);
			} else {
				Toast.makeText(MyCheckOrderActivity.this, getResources().getString(R.string.more_than_buying_quantity),
						Toast.LENGTH_LONG).show();
			}
			break;
		// 编辑地址
		case R.id.edit_btn:
			// 动画
			ViewAnimUtil.scaleView(editBtn, 0.85f);
			// Both the edit button and the no-address layout open AddressActivity with from "0"
			// and the current aid, which is empty when no address is chosen.
			autoRefresh = false;
			Intent editAddress = new Intent(MyCheckOrderActivity.this,
					AddressActivity.class);
			editAddress.putExtra("from", "0");
			editAddress.putExtra("aid", aid);
			startActivity(editAddress);
			break;
		// 无款地址时的布局点击
		case R.id.no_address_layout:
			// 动画
			ViewAnimUtil.scaleView(noAddressLayout, 0.85f);
			autoRefresh = false;
			Intent address = new Intent(MyCheckOrderActivity.this,
					AddressActivity.class);
			address.putExtra("from", "0");
			address.putExtra("aid", aid);
			startActivity(address);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示收货地址并刷新订单费用
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// An address is shown only when uname, phone and aid are all non-empty; otherwise the
		// no-address layout stays visible and aid keeps its last value.
		if (UserSession.selectedAddress != null && !UserSession.selectedAddress.equals("")
				&& UserSession.selectedAddress.size() != 0) {
			addressInfo = UserSession.selectedAddress;
			if (addressInfo.get("uname") != null
					&& !addressInfo.get("uname").equals("")
					&& addressInfo.get("phone") != null
					&& !addressInfo.get("phone").equals("")
					&& addressInfo.get("aid") != null
					&& !addressInfo.get("aid").equals("")) {
				noAddressLayout.setVisibility(View.GONE);
				userName.setText(addressInfo.get("uname").toString());
				phone.setText(addressInfo.get("phone").toString());
				aid = addressInfo.get("aid").toString();
				String addressEntry = "";
				int province = 0;
				int city = 0;
				int district = 0;
				if (addressInfo.get("address") != null
						&& !addressInfo.get("address").equals("")) {
					addressEntry = addressInfo.get("address").toString();
				}
				if (addressInfo.get("province") != null
						&& !addressInfo.get("province").equals("")) {
					// Region codes are parsed as floats and then cast, so "110000.0" gives 110000.
					// A code of 0 leaves its name empty.
					province = (int) Float.parseFloat(addressInfo.get(
							"province").toString());
				}
				if (addressInfo.get("city") != null
						&& !addressInfo.get("city").equals("")) {
					city = (int) Float.parseFloat(addressInfo.get("city")
							.toString());
				}
				if (addressInfo.get("district") != null
						&& !addressInfo.get("district").equals("")) {
					district = (int) Float.parseFloat(addressInfo.get(
							"district").toString());
				}
				String provinceNameEntry = "";
				if (province != 0 && cityDialog != null) {
					provinceNameEntry = cityDialog.getAreaName(province);
				}
				String cityNameEntry = "";
				if (city != 0 && cityDialog != null) {
					cityNameEntry = cityDialog.getAreaName(city);
				}
				String districtNameEntry = "";
				if (district != 0 && cityDialog != null) {
					districtNameEntry = cityDialog.getAreaName(district);
				}
				// Province, city, district and street are joined with no separators.
				address.setText(provinceNameEntry + cityNameEntry
						+ districtNameEntry + addressEntry);
			} else {
				noAddressLayout.setVisibility(View.VISIBLE);
			}
		} else {
			noAddressLayout.setVisibility(View.VISIBLE);
		}
		// Prices are requested on every onStart, including the return from the address screen,
		// with the current expendBalance, payType and uqid.
		requestOrderPrice(goodsList, (ViewGroup) checkOrderLayout,
				expendBalance, payType, uqid);
	}

	/**
	 * 操作返回事件
	 */
	public void showBackConfirmDialog() {
		// The positive button gets DismissOnlyListener and the negative gets
		// DismissAndFinishListener, both given this activity.
		SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(
				this);
		builder.setMessage(getResources().getString(R.string.order_dialog_message));
		// 第一个按钮
		builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn),
				new DismissOnlyListener(this));
		// 第二个按钮
		builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn2),
				new DismissAndFinishListener(this));
		builder.create().show();
	}

	/**
	 * 提交订单
	 */
	public void submitOrder(float sum, List<HashMap<String, String>> goods,
			ViewGroup viewGroup, int expendBalance, int type, String uqid,
			String gid) {
		// 访问所需参数，以Hashmap形式存放
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Requires UserSession.userInfo to be non-null. The address is sent as the JSON form of
		// addressInfo.
		params.put("token", UserSession.userInfo.get("token"));
		params.put("address", JsonUtils.toJson(addressInfo));
		params.put("goods", JsonUtils.toJson(goods));
		params.put("remarks", "");
		params.put("sum", sum);
		params.put("lon", UserSession.longitude);
		params.put("lat", UserSession.latitude);
		params.put("cid", cid);
		params.put("expend_balance", expendBalance);
		params.put("type", type);
		params.put("uqid", uqid);
		params.put("gid", gid);
		// The common params are merged after the order fields, so they replace any key with the
		// same name. "interface" is put last, so it always holds SUBMIT_ORDER.
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.SUBMIT_ORDER);
		// 对数据进行json编码以便访问网络
		String json = JsonUtils.toJson(params);
		// The request object is also handed to its callback, so the callback can work with the
		// same ApiResponse.
		ApiResponse executeApi = new ApiResponse("", this, viewGroup, json);
		// 进入callback调用的成功或失败情况
		executeApi.execute(new ResponseCallback[] { new CheckOrderSubmitCallback(
				this, executeApi) });
	}

	/**
	 * 获取订单费用信息
	 */
	public void requestOrderPrice(List<HashMap<String, String>> goods,
			ViewGroup viewGroup, int expendBalance, int type, String uqid) {
		// 访问所需参数，以Hashmap形式存放
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Unlike submitOrder, this sends no address, sum, cid or gid, and the callback also
		// receives the pay type.
		params.put("goods", JsonUtils.toJson(goods));
		params.put("token", UserSession.userInfo.get("token"));
		params.put("expend_balance", expendBalance);
		params.put("type", type);
		params.put("uqid", uqid);
		params.putAll(CommonParams.getParams());
		// Put after the common params, so this interface name wins over any "interface" key they
		// contain.
		params.put("interface", ApiUrls.ORDER_PRICE);
		// 对数据进行json编码以便访问网络
		String json = JsonUtils.toJson(params);
		ApiResponse executeApi = new ApiResponse("", this, viewGroup, json);
		// 进入callback调用的成功或失败情况
		executeApi.execute(new ResponseCallback[] { new CheckOrderPriceCallback(
				this, executeApi, type) });
	}

	/**
	 * 对应的adapter，进行加到订单里面的商品布局的数据填充
	 * 
	 */
	class GoodsAdapter extends BaseAdapter {
		/**
		 * Renders the order items. Rows may be shown on the parent's submit button and canBuy, and
		 * count corrections are reported to the handler as a what=1 message.
		 */
		private LayoutInflater inflater = null;
		Context context;
		ArrayList<DataMap<String, Object>> items;
		Handler handler;

		public GoodsAdapter(Context context,
				ArrayList<DataMap<String, Object>> items, Handler handler) {
			this.context = context;
			this.items = items;
			this.handler = handler;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null item list shows as an empty list instead of failing.
			if (items != null) {
				return items.size();
			} else {
				return 0;
			}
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GoodsViewHolder holder = null;
			// New rows are inflated and their child views cached in a holder. Reused rows get the
			// holder back from the tag.
			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = inflater.inflate(
						R.layout.my_order_check_item_column, null);
				// 将读取的界面控件放在holder里面
				holder.goodsImage = (ImageView) convertView
						.findViewById(R.id.goods_image);
				holder.goodsContent = (TextView) convertView
						.findViewById(R.id.goods_content);
				holder.shopAttributes = (TextView) convertView
						.findViewById(R.id.shop_attributes);
				holder.numText = (TextView) convertView.findViewById(R.id.num);
				holder.addNumButton = (ImageView) convertView
						.findViewById(R.id.add_num);
				holder.reduceNumButton = (ImageView) convertView
						.findViewById(R.id.reduce_num);
				holder.numInt = (TextView) convertView
						.findViewById(R.id.num_int);
				holder.priceLayout = (LinearLayout) convertView
						.findViewById(R.id.price_layout);
				holder.balanceLayout = (LinearLayout) convertView
						.findViewById(R.id.balance_layout);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.price);
				holder.priceDecimal = (TextView) convertView
						.findViewById(R.id.price_decimal_part);
				holder.originalPrice = (TextView) convertView
						.findViewById(R.id.dpirce);
				holder.addSign = (TextView) convertView
						.findViewById(R.id.the_add_sign);
				holder.balanceText = (TextView) convertView
						.findViewById(R.id.the_balance);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			// Recycled rows keep their previous visibility, so the defaults are set again before
			// this item's data is applied.
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.balanceLayout.setVisibility(View.GONE);
			holder.originalPrice.setVisibility(View.GONE);
			holder.addSign.setVisibility(View.GONE);
			if (items != null && items.size() != 0) {
				// 商品名
				if (items.get(position).get("gname") != null
						&& !items.get(position).get("gname").equals("")) {
					holder.goodsContent.setText(items.get(position).get("gname")
							.toString());
				}
				// 商品属性
				if (items.get(position).get("val") != null
						&& !items.get(position).get("val").equals("")) {
					String val = items.get(position).get("val").toString();
					// Attribute values are separated by "|", which is shown as a full-width comma;
					// "Red|XL" becomes "Red，XL".
					holder.shopAttributes.setText("" + val.replace("|", "，"));
				} else {
					holder.shopAttributes.setText("");
				}
				// 根据情况对金钱数量实现函数
				// 原价
				float originalPriceNum = 0;
				float priceNum = 0;
				if (items.get(position).get("dprice") != null
						&& !items.get(position).get("dprice").equals("")
						&& Float.parseFloat(items.get(position).get("dprice")
								.toString()) != 0) {
					originalPriceNum = Float.parseFloat(items.get(position)
							.get("dprice").toString());
				}
				// 现价
				if (items.get(position).get("price") != null
						&& !items.get(position).get("price").equals("")
						&& Float.parseFloat(items.get(position).get("price")
								.toString()) != 0) {
					priceNum = Float.parseFloat(items.get(position)
							.get("price").toString());
				}
				// priceNm不为0且有原价，则需要显示原价且打上删除线
				if (originalPriceNum != 0 && priceNum != 0) {
					holder.originalPrice.setVisibility(View.VISIBLE);
					holder.originalPrice.setText(context.getResources()
							.getString(R.string.currency_symbol)
							+ AppFormats.priceFormat.format(priceNum));
					// The strike-through flag is combined with the paint's existing flags instead
					// of replacing them.
					holder.originalPrice.getPaint().setFlags(
							holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					originalPriceNum = priceNum;
				}

				// The main price is split into a whole part and a decimal part, so 19.9 shows
				// "19", then "." followed by getDecimalPart(19.9, 19).
				int originalPriceInt = (int) Math.floor(originalPriceNum);
				holder.priceText.setText(originalPriceInt + "");
				holder.priceDecimal.setText("."
						+ ViewAnimUtil.getDecimalPart(originalPriceNum, originalPriceInt));
				int balanceNum = 0;
				if (items.get(position).get("balance") != null
						&& !items.get(position).get("balance").equals("")
						&& Float.parseFloat(items.get(position).get("balance")
								.toString()) != 0) {
					// Points are truncated to an int, so "120.5" shows as 120.
					balanceNum = (int) Float.parseFloat(items.get(position)
							.get("balance").toString());
				}
				// 积分换购
				if (balanceNum > 0) {
					holder.balanceLayout.setVisibility(View.VISIBLE);
					// With points and a zero price, only the points are shown; with both, a plus
					// sign joins the price and the points.
					if (originalPriceNum > 0) {
						holder.priceLayout.setVisibility(View.VISIBLE);
						holder.addSign.setVisibility(View.VISIBLE);
					} else {
						holder.priceLayout.setVisibility(View.GONE);
						holder.addSign.setVisibility(View.GONE);
					}
					holder.balanceText.setText(balanceNum + "");
				} else {
					holder.balanceLayout.setVisibility(View.GONE);
				}

				// 购买数量
				int numInt = 1;

				if (items.get(position).get("count") != null
						&& !items.get(position).get("count").equals("")
						&& Float.parseFloat(items.get(position).get("count")
								.toString()) > 0) {
					// Count defaults to 1 and is parsed through float, so "2.0" gives 2.
					numInt = (int) Float.parseFloat(items.get(position)
							.get("count").toString());
				}
				holder.numText.setText("x" + String.valueOf(numInt));
				holder.numInt.setText(numInt + "");
				// 限购
				int limit = 0;
				if (items.get(position).get("limit_num") != null
						&& !items.get(position).get("limit_num").equals("")
						&& Float.parseFloat(items.get(position)
								.get("limit_num").toString()) > 0) {
					limit = (int) Float.parseFloat(items.get(position)
							.get("limit_num").toString());
				}
				// 限购大于0，则开启禁用开关
				int residue = -1;
				// The limit checks run only when limit_num is positive. residue stays -1 when it
				// is missing, which falls into the last branch.
				if (limit > 0) {
					if (items.get(position).get("residue") != null
							&& !items.get(position).get("residue").equals("")) {
						residue = (int) Float.parseFloat(items.get(position)
								.get("residue").toString());
					}
					// 在限购的约束下方可
					if (residue > limit) {
						// The residue is capped by the limit; for example, limit 3 and residue 5
						// give 3.
						residue = limit;
					}
					if (residue > 0) {
						// 可继续购买调整
						if (canBuy) {
							canBuy = true;
							submitOrderBtn.setBackgroundResource(R.color.main_tone);
						}
						// A count above the residue is cut to the residue. For example, count 4
						// with residue 3 stores "3" in the item. The handler then gets what=1 with
						// the new count, gid and row position.
						if (numInt > residue) {
							String newCount = String.valueOf(residue);
							items.get(position).put("count", newCount);
							String newGid = String.valueOf(items
									.get(position).get("gid"));
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("count", newCount);
							bundle.putString("gid", newGid);
							bundle.putString("position",
									String.valueOf(position));
							message.setData(bundle);
							message.what = 1;
							// The data is refreshed before the message is sent. Because the stored
							// count now equals the residue, the redraw does not trigger another
							// correction.
							notifyDataSetChanged();
							handler.sendMessage(message);
						}
					} else if (residue == 0) {
						// 不能购买且不能提交订单
						if (canBuy) {
							canBuy = false;
							submitOrderBtn
									.setBackgroundResource(R.color.font_color3);
						}
					} else {
						if (canBuy) {
							canBuy = true;
							submitOrderBtn.setBackgroundResource(R.color.main_tone);
						}
					}
				} else {
					if (canBuy) {
						canBuy = true;
						submitOrderBtn.setBackgroundResource(R.color.main_tone);
					}
				}

				// 商品logo
				String imagePath = "";
				if (items.get(position).get("gimg") != null
						&& !items.get(position).get("gimg").equals("")) {
					imagePath = items.get(position).get("gimg").toString();
				}
				// An empty string is passed when the item has no image. The decrease listener gets
				// the adapter and position; the increase listener also gets the residue, which is
				// -1 when there is no limit.
				ImageLoader.displayImage(imagePath, holder.goodsImage,
						ImageView.ScaleType.FIT_CENTER);
				// 减少数量
				holder.reduceNumButton
						.setOnClickListener(new OrderCountDecreaseListener(
								this, position));
				// 增加数量
				holder.addNumButton
						.setOnClickListener(new OrderCountIncreaseListener(
								this, position, residue));

			}
			return convertView;
		}

		// 单项布局涉及到的控件类型及名字
		class GoodsViewHolder {
			/**
			 * Filled once when a row is inflated and found again through the row's tag when the
			 * row is reused.
			 */
			public ImageView goodsImage;
			public TextView goodsContent;
			public TextView shopAttributes;
			public TextView numText;
			public ImageView addNumButton;
			public ImageView reduceNumButton;
			public TextView numInt;
			public LinearLayout priceLayout;
			public LinearLayout balanceLayout;
			public TextView priceText;
			public TextView priceDecimal;

			public TextView originalPrice;
			public TextView addSign;
			public TextView balanceText;
		}

	}

}
