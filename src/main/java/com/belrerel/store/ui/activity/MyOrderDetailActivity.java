/*
 * Shows one order's details and lets the user act on it. onCreate copies the "from" and "oid"
 * extras into fields. initViews wraps the goods ListView with an inflated header (order number,
 * status, customer, shop) and footer (payment way, amounts, optional discount rows, time). onStart
 * then requests the order detail and hands the result to OrderDetailCallback. The bottom buttons
 * either confirm a delete or cancel through a dialog, open the first goods item, or open
 * PayWayActivity; the header's shop name opens the shop. The click handlers read shopInfo,
 * goodsList, payMoney, sumText and kMoney, which start empty or zero.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.dialog.cityselect.CitySelectDialog;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store253.R;
import app.goods.GoodsListAdapter;
import app.shop.misc.ViewAnimUtil;
import app.shop.misc.JumpDispatcher;
import app.task.ApiResponse;
import app.task.AddressResponse;
import app.cart.popup.SimpleDialog;
import session.UserSession;
import api.CommonParams;
import api.ApiUrls;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @说明 该类实现我的订单详情
 */
@SuppressLint("InflateParams")
public class MyOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	//头部的公共布局
	TextView orderNumber,orderStatus,customerName,customerPhone,customerAddress,shopName;
	
	//主布局
	ListViewForScrollView listView;
	//底部布局
	TextView payWayText,goodsMoney,deliverGoods,freight,price,priceDecimalPart,priceTitleLayout,orderTime;
	//即减
	RelativeLayout immediatelyMinusLayout;
	TextView immediatelyMinusMoney;
	//抵扣
	RelativeLayout deductionLayout;
	TextView deductionMoney;
	//会员折扣
	RelativeLayout membersMoneyLayout;
	TextView membersMoneyText;
	//优惠券
	RelativeLayout couponLayout;
	TextView couponMoney;
	//小市钱
	RelativeLayout smallChangeLayout;
	TextView smallChangeMoney;
	//包装费
	RelativeLayout boxFeeLayout;
	TextView boxFee;
	//余额消费
	RelativeLayout balanceConsumptionLayout;
	TextView balanceConsumption;
	//余额赠送
	RelativeLayout balanceGivingLayout;
	TextView balanceGiving;
	
	/**
	 * The four order buttons sit in the activity layout itself, not in the list header or footer,
	 * and all four route to this class's onClick.
	 */
	TextView deleteOrderBtn,toPayBtn,buyAgainBtn,cancelOrderBtn;
	
	private View rootLayout,headerView,footerView;
	private RelativeLayout leftReturnBtn,bottomLayout;
	private TextView  titleName;
	private LinearLayout contactSellerLayout;
	
	GoodsListAdapter goodsAdapter;
	//订单id
	private String orderId="";
	//商铺信息
	DataMap<String, Object> shopInfo=null;
	//订单商品列表
	ArrayList<DataMap<String, Object>> goodsList=null;
	//其他订单信息
	DataMap<String,String> extraInfo=null;
	//支付金额
	float payMoney=0;
	//支付总金额，在点击立即支付的时候要传递过去
	String sumText="0.00";
	//抵扣的金额
	float deductionAmount=0,discountAmount=0;
	
	/**
	 * Sent to PayWayActivity as the "kmoney" extra; it stays the string "0" unless something
	 * assigns it.
	 */
	String kMoney="0";
	
	//地址选择器
	CitySelectDialog cityDialog ;
	//来源界面：fromType为FM时，隐藏底部布局
	private String fromType="";
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		rootLayout = findViewById(R.id.my_order_details_lay);
		leftReturnBtn=(RelativeLayout) this.findViewById(R.id.left_return_btn);
		titleName=(TextView) this.findViewById(R.id.title_name);
		listView =(ListViewForScrollView ) this.findViewById(R.id.listview);
		
		titleName.setText(getResources().getString(R.string.order_details));
		
		deleteOrderBtn=(TextView) this.findViewById(R.id.delete_order);
		toPayBtn=(TextView) this.findViewById(R.id.to_pay);
		buyAgainBtn=(TextView) this.findViewById(R.id.buy_again);
		cancelOrderBtn=(TextView) this.findViewById(R.id.cancel_order);
		bottomLayout=(RelativeLayout) this.findViewById(R.id.bottom_layout);
		
		//头部  
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent, then attached to the list at addHeaderView below, so the order
		// info scrolls together with the goods rows.
		headerView = inflater.inflate(R.layout.my_order_detail_head_column, null);
		orderNumber= (TextView) headerView.findViewById(R.id.order_number);
		orderStatus=(TextView) headerView.findViewById(R.id.order_status);
		customerName= (TextView) headerView.findViewById(R.id.name);
		customerPhone= (TextView) headerView.findViewById(R.id.phone);
		customerAddress= (TextView) headerView.findViewById(R.id.address);
		shopName= (TextView) headerView.findViewById(R.id.shop_name);
		//底部布局
		footerView = inflater.inflate(R.layout.my_order_detail_bottom_column, null);
		contactSellerLayout= (LinearLayout) footerView.findViewById(R.id.contact_seller_lay);
		payWayText= (TextView) footerView.findViewById(R.id.payway_text);
		goodsMoney = (TextView) footerView.findViewById(R.id.goods_money);
		deliverGoods=(TextView) footerView.findViewById(R.id.deliver_goods);
		freight = (TextView) footerView.findViewById(R.id.the_freight);
		price = (TextView) footerView.findViewById(R.id.price);
		priceDecimalPart=(TextView) footerView.findViewById(R.id.price_decimal_part);
		priceTitleLayout=(TextView) footerView.findViewById(R.id.price_title_lay);
		orderTime=(TextView) footerView.findViewById(R.id.order_time);
		//即减
		immediatelyMinusLayout=(RelativeLayout) footerView.findViewById(R.id.immediately_minus_layout);
		immediatelyMinusMoney=(TextView) footerView.findViewById(R.id.immediately_minus_money);
		//默认隐藏
		immediatelyMinusLayout.setVisibility(View.GONE);
		//抵扣
		deductionLayout=(RelativeLayout) footerView.findViewById(R.id.the_deduction_layout);
		deductionMoney=(TextView) footerView.findViewById(R.id.the_deduction_money);
		//默认隐藏
		deductionLayout.setVisibility(View.GONE);
		//会员折扣
		membersMoneyLayout=(RelativeLayout) footerView.findViewById(R.id.the_members_money_layout);
		membersMoneyText=(TextView) footerView.findViewById(R.id.the_members_money_tv);
		//默认隐藏
		membersMoneyLayout.setVisibility(View.GONE);
		//优惠券
		couponLayout=(RelativeLayout) footerView.findViewById(R.id.coupon_layout);
		couponMoney=(TextView) footerView.findViewById(R.id.coupon_money);
		//默认隐藏
		couponLayout.setVisibility(View.GONE);
		//小市钱
		smallChangeLayout=(RelativeLayout) footerView.findViewById(R.id.the_small_change_layout);
		smallChangeMoney=(TextView) footerView.findViewById(R.id.the_small_change_money);
		//默认隐藏
		smallChangeLayout.setVisibility(View.GONE);
		//包装费
		boxFeeLayout=(RelativeLayout) footerView.findViewById(R.id.the_boxfee_layout);
		boxFee=(TextView) footerView.findViewById(R.id.the_boxfee);
		//默认隐藏
		boxFeeLayout.setVisibility(View.GONE);
		//余额消费
		balanceConsumptionLayout=(RelativeLayout) footerView.findViewById(R.id.balance_consumption_layout);
		balanceConsumption=(TextView) footerView.findViewById(R.id.balance_consumption);
		//默认隐藏
		balanceConsumptionLayout.setVisibility(View.GONE);
		//余额赠送
		balanceGivingLayout=(RelativeLayout) footerView.findViewById(R.id.balance_giving_layout);
		balanceGiving=(TextView) footerView.findViewById(R.id.balance_giving);
		//默认隐藏
		balanceGivingLayout.setVisibility(View.GONE);
		
		// The header and footer become list rows; their views were already looked up from
		// headerView and footerView, so the fields stay valid after attaching.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		
		
		//根据来源界面调整
		if(fromType==null||fromType.equals("")){
			//来源为空，底部布局正常显示
			bottomLayout.setVisibility(View.VISIBLE);
		}else{
			// Worked case: from="FM" gives INVISIBLE, which hides the buttons but keeps the bar's
			// space; null, "" or any other value gives VISIBLE.
			if(fromType.equals("FM")){
				//来源为FM时，隐藏底部布局
				bottomLayout.setVisibility(View.INVISIBLE);
			}else{
				//其他来源，底部布局正常显示
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
		
		//添加监听
		leftReturnBtn.setOnClickListener(this);
		// shopName and contactSellerLayout live inside the header and footer, yet they share the
		// same onClick as the bottom buttons.
		shopName.setOnClickListener(this);
		contactSellerLayout.setOnClickListener(this);
		deleteOrderBtn.setOnClickListener(this);
		toPayBtn.setOnClickListener(this);
		buyAgainBtn.setOnClickListener(this);
		cancelOrderBtn.setOnClickListener(this);
	}
	
	/**
	 * 请求数据,加载订单详情数据
	 */
	public void loadOrderDetail() {
		// Keys go in the order token, oid, common params, interface. A same-named key from
		// CommonParams would replace token or oid, while "interface" is put last and always keeps
		// ApiUrls.ORDER_DETAIL.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserSession.userInfo.get("token"));
		params.put("oid", orderId);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.ORDER_DETAIL);
		String oasisFormat = JsonUtils.toJson(params);
		// The map is sent as JSON; the task gets rootLayout as its container, and
		// OrderDetailCallback receives both this activity and the task.
		ApiResponse task=new ApiResponse("", MyOrderDetailActivity.this, (ViewGroup) rootLayout, oasisFormat);
		task.execute(new OrderDetailCallback(MyOrderDetailActivity.this,task));
	}

	/**
	 * 请求订单操作（type为1时删除订单，2时取消订单）
	 */
	public void requestOrderAction(String oid,int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserSession.userInfo.get("token"));
		params.put("oid", oid);
		params.putAll(CommonParams.getParams());
		//删除订单接口
		if(type==1){
			params.put("interface", ApiUrls.DELETE_ORDER);
		}else if(type==2){
			params.put("interface", ApiUrls.cancelOrder);
		}
		String oasisFormat = JsonUtils.toJson(params);
		AddressResponse task=new AddressResponse("", MyOrderDetailActivity.this, (ViewGroup) rootLayout, oasisFormat);
		task.execute(new OrderCancelCallback(MyOrderDetailActivity.this,task));
	}
	
	
	/**
	 * 取消 删除 确认
	 * 弹窗提示
	 */
	public void showConfirmDialog(String message,String cid,final int position) {
		// The negative button only gets a DismissDialogListener. The positive one receives cid and
		// the position code, and onClick passes orderId with 1 for delete or 2 for cancel, the
		// same codes requestOrderAction reads as type.
		SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(MyOrderDetailActivity.this);
		builder.setMessage(message);
		builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DismissDialogListener(this));
		builder.setPositiveButton(this.getResources().getString(R.string.determine), new ConfirmDialogListener(this,cid,position));
		builder.create().show();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一层
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn,0.75f);
			finish();
			break;
		//商铺名称
		case R.id.shop_name:
			ViewAnimUtil.scaleView(shopName,0.9f);
			
			// The shop opens only when shopInfo is present and holds a non-empty "sid". That value
			// is passed as the "cid" extra together with from="2".
			if(shopInfo != null && shopInfo.size() != 0 && shopInfo.get("sid") != null && !shopInfo.get("sid").equals("")) {
				
				String shopId = shopInfo.get("sid").toString();
				
				Intent intent = new Intent(MyOrderDetailActivity.this, ClassifyGoodsListActivity.class);
				intent.putExtra("cid", shopId);
				intent.putExtra("from", "2");
				startActivity(intent);
				
			}

			break;
		//联系卖家
		case R.id.contact_seller_lay:
			// This entry currently only plays the press animation.
			ViewAnimUtil.scaleView(contactSellerLayout,0.97f);
			break;
		//删除订单
		case R.id.delete_order:
			ViewAnimUtil.scaleView(deleteOrderBtn,0.95f);
			//弹窗确认删除订单
			showConfirmDialog(getResources().getString(R.string.sure_delete_order),orderId,1);
			break;
		//取消订单
		case R.id.cancel_order:
			ViewAnimUtil.scaleView(cancelOrderBtn,0.95f);
			//取消订单
			showConfirmDialog(getResources().getString(R.string.sure_cancel_order),orderId,2);
			break;
		//再次购买
		case R.id.buy_again:
			ViewAnimUtil.scaleView(buyAgainBtn,0.95f);
			// Only the first goods item's "gid" is used, so a multi-item order opens just that
			// item's detail. A null or empty list does nothing.
			if(goodsList != null && goodsList.size() != 0 && goodsList.get(0).get("gid") != null && !goodsList.get(0).get("gid").equals("")) {
				String shopId = goodsList.get(0).get("gid").toString();
				JumpDispatcher.openGoodsDetail(this, shopId,"","");
			}
			break;
		//付款
		case R.id.to_pay:
			ViewAnimUtil.scaleView(toPayBtn,0.95f);
			// Needs a non-empty orderId and payMoney > 0. payMoney starts at 0, so the tap does
			// nothing until the value is raised; sumText defaults to "0.00".
			if(orderId!=null && !orderId.equals("") && payMoney>0){
				Intent intent=new Intent(this, PayWayActivity.class);
				intent.putExtra("oid", orderId);
				intent.putExtra("sum", sumText);
				intent.putExtra("kmoney", kMoney);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details);
		//修改状态栏颜色
		ActivityUtil.applyTheme(MyOrderDetailActivity.this,UserSession.themeColor);
		//接收参数
		//来源类型
		if(getIntent().getStringExtra("from")!=null && !getIntent().getStringExtra("from").equals("")){
			fromType =getIntent().getStringExtra("from");
		}
		//订单id
		if(getIntent().getStringExtra("oid")!=null && !getIntent().getStringExtra("oid").equals("")){
			orderId =getIntent().getStringExtra("oid");
		}
		//地址选择器
        cityDialog = new CitySelectDialog(this, null);
		
		// Needs setContentView and the extras above to be done first, since it looks up views and
		// chooses the bottom bar's visibility from fromType.
		initViews();
		
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		//加载订单详情数据
		loadOrderDetail();
	}
	
	
}
