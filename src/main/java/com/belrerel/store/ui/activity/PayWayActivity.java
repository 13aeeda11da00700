/*
 * Lets the user pick a payment method and pay for an order or a recharge. onCreate reads the
 * intent extras into fields, clears two preference keys, and then calls initViews, which shows the
 * sum and the deduction text and wires the click handlers. onStart requests the pay-type list on
 * every start. A method row updates paymentType and its checkmarks through selectPaymentType. The
 * pay button goes through submitPayment, which records the flow in preferences and calls
 * submitKmoneyOrder when "from" is "2" or createOrder otherwise, and opens login when no token
 * exists. Each request's callback and the two handlers are given this activity.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;
import api.ApiUrls;
import api.CommonParams;
import config.AppFormats;
import session.UserSession;
import app.shop.misc.ViewAnimUtil;
import app.cart.popup.SimpleDialog;
import app.task.AddressResponse;
import app.task.ApiResponse;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PayWayActivity extends BaseActivity implements View.OnClickListener{
	
	private View detailLayout ;
	private RelativeLayout backButton ;
	private TextView titleText ;
	private TextView priceText ;
	private TextView decimalText ;
	
	TextView lineView ;
	RelativeLayout wechatLayout;
	RelativeLayout alipayLayout ;
	RelativeLayout smallChangeLayout ;
	RelativeLayout cashLayout ;
	
	private ImageView wechatCheck ;
	private ImageView alipayCheck ;
	private ImageView smallChangeCheck ;
	private ImageView cashCheck ;
	
	private TextView kmoneyText ;
	
	TextView priceText2 ;
	TextView decimalText2 ;
	private TextView payButton ;
	
	ToggleButton useKmoneyToggle ;
	
	/* variables */
	String fromSource = "" ; //2:充值
	private String orderId = "" ;
	private String orderSum = "" ;
	private String beans = "" ;
	private String couponId = "" ;
	/**
	 * Set only when the "kmoney" extra parses to a positive number; it is shown in the deduction
	 * text.
	 */
	float kmoneyAmount = 0f ;
	float orderSumValue = 0f ;
	private String paymentType = "" ; //1:现金 2:零钱 3:支付宝 4:微信
	
	/**
	 * Sent as "mtype" by createOrder.
	 */
	int payMtype = 2 ;
	
	/**
	 * When false, the method rows ignore taps and the pay button always submits with paytype "2".
	 */
	boolean canSelect = true ;
	
	/**
	 * Resets all four checkmarks to unselected and then marks at most one. An unknown code clears
	 * paymentType, so the pay button shows the "select a method" toast.
	 */
	final void selectPaymentType(String type) {
		wechatCheck.setImageResource(R.drawable.gwc_wxz2x);
		alipayCheck.setImageResource(R.drawable.gwc_wxz2x);
		smallChangeCheck.setImageResource(R.drawable.gwc_wxz2x);
		smallChangeCheck.setImageResource(R.drawable.gwc_wxz2x);
		cashCheck.setImageResource(R.drawable.gwc_wxz2x);
		
		switch (type) {
		case "1" :
			cashCheck.setImageResource(R.drawable.gwc_xz2x);
			paymentType = "1" ;
			break ;
		case "2" :
			smallChangeCheck.setImageResource(R.drawable.gwc_xz2x);
			paymentType = "2" ;
			break ;
		case "3" :
			alipayCheck.setImageResource(R.drawable.gwc_xz2x);
			paymentType = "3" ;
			break ;
		case "4" :
			wechatCheck.setImageResource(R.drawable.gwc_xz2x);
			paymentType = "4" ;
			break ;
		default :
			paymentType = "" ;
			break ;
		}
	}
	
	Handler payResultHandler = new PayWayHandler(this) ;
	Handler orderHandler = new AlipayResultHandler(this) ;
	
	private void initViews(){
		
		detailLayout = findViewById(R.id.address_detail_layout);
		backButton =(RelativeLayout) findViewById(R.id.left_return_btn);
		titleText =(TextView) findViewById(R.id.title_name);
		titleText.setText(this.getResources().getString(R.string.order_payment));
		
		priceText =(TextView)findViewById(R.id.price);
		decimalText =(TextView)findViewById(R.id.price_decimal_part);
		
		lineView =(TextView)findViewById(R.id.line_lay);
		
		wechatLayout =(RelativeLayout) findViewById(R.id.wechat_payment_lay);
		alipayLayout =(RelativeLayout) findViewById(R.id.alipay_payment_lay);
		smallChangeLayout =(RelativeLayout) findViewById(R.id.small_change_lay);
		cashLayout =(RelativeLayout) findViewById(R.id.cash_on_delivery_lay);
		
		wechatCheck =(ImageView)findViewById(R.id.wechat_the_selected);
		alipayCheck =(ImageView)findViewById(R.id.alipay_the_selected);
		smallChangeCheck =(ImageView)findViewById(R.id.small_the_selected);
		cashCheck =(ImageView)findViewById(R.id.cash_the_selected);
		
		kmoneyText =(TextView) findViewById(R.id.kmoney_tv);
		
		priceText2 =(TextView)findViewById(R.id.price_2);
		decimalText2 =(TextView)findViewById(R.id.price_decimal_part_2);
		
		useKmoneyToggle =(ToggleButton) findViewById(R.id.mTogBtn);
		
		payButton =(TextView) findViewById(R.id.immediately_topay_title);
		
		/* set visibility */
		smallChangeLayout.setVisibility(View.GONE);
		
		/* load data */
		orderSumValue = Float.parseFloat(orderSum);
		// With orderSum "12.5", wholePart is 12 and the fraction digits come from
		// ViewAnimUtil.getDecimalPart. Both price pairs show the same value.
		int wholePart = (int) Math.floor(orderSumValue) ;
		priceText.setText(wholePart+"");
		decimalText.setText("."+ViewAnimUtil.getDecimalPart(orderSumValue, wholePart));
		
		priceText2.setText(wholePart+"");
		decimalText2.setText("."+ViewAnimUtil.getDecimalPart(orderSumValue, wholePart));
		
		// The deduction amount is formatted with AppFormats.priceFormat before it is inserted into
		// the string resource.
		kmoneyText.setText( String.format(this.getResources().getString(R.string.tne_kmoney_deduction), AppFormats.priceFormat.format(kmoneyAmount)));
		
		/* bind listener */
		useKmoneyToggle.setOnCheckedChangeListener(new PayWayCheckedListener(this));
		backButton.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		smallChangeLayout.setOnClickListener(this);
		cashLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}
	
    /**
     * Back does not finish directly. The positive button goes to DismissDialogListener2 and the
     * negative button to DismissAndFinishListener2.
     */
    public void showExitDialog(){
		SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(PayWayActivity.this);
		builder.setMessage(this.getResources().getString(R.string.abandon_payment));
		builder.setPositiveButton(this.getResources().getString(R.string.continue_topay), new DismissDialogListener2(PayWayActivity.this));
		builder.setNegativeButton(this.getResources().getString(R.string.confirm_leave), new DismissAndFinishListener2(PayWayActivity.this));
		builder.create().show();
    }
    
    public void submitPayment(String oid , String paytype) {
    	// Requires a non-null userInfo with a non-empty token; otherwise nothing is submitted and
    	// LoginActivity opens.
    	if(UserSession.userInfo != null && !UserSession.userInfo.equals("") && UserSession.userInfo.get("token") !=null && !UserSession.userInfo.get("token").equals("")){
    		if(fromSource.equals("2")) {
    			/* 从充值界面 */
    			PreferenceHelper.getInstance().getEditor().putString("TopUp_Order", "TopUp").commit();
    			submitKmoneyOrder(beans , orderSum , couponId , paytype) ;
    		} else {
    			PreferenceHelper.getInstance().getEditor().putString("TopUp_Order", "goods").commit(); 
    			createOrder(oid , paytype , payMtype) ;
    		}
    	}else{
    		startActivity(new Intent(PayWayActivity.this, LoginActivity.class));
    	}
    }
    
    /**
     * params holds Objects, so mtype goes into the JSON as a number. The endpoint key is put after
     * CommonParams so it cannot be replaced.
     */
    public void createOrder(String id , String payWay , int way) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token" , UserSession.userInfo.get("token"));
		params.put("oid", id);
		params.put("paytype", payWay);
		params.put("mtype", way);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.PAY_ORDER);
		String jsonString = JsonUtils.toJson(params);
		ApiResponse apiResponse = new ApiResponse("", this, (ViewGroup) detailLayout, jsonString);
		apiResponse.execute(new OrderSubmitCallback(PayWayActivity.this , apiResponse, payWay ,way));
	}
    
    /**
     * money is the orderSum string from the intent, and cid may be empty when no "cid" extra was
     * given.
     */
    public void submitKmoneyOrder(String beans,String money,String couponId,String paymentType){
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", UserSession.userInfo.get("token"));
		params.put("beans", beans);
		params.put("money", money);
		params.put("cid", couponId);
		params.put("paytype", paymentType);
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.KMONEY_ORDER);
		String jsonString = JsonUtils.toJson(params);
		ApiResponse apiResponse = new ApiResponse("", PayWayActivity.this, (ViewGroup) detailLayout, jsonString);
		apiResponse.execute(new RechargeOrderCallback(PayWayActivity.this, apiResponse, paymentType, money));
	}
    
    /**
     * Called from each onStart, so the pay types are fetched again whenever the screen returns to
     * the foreground.
     */
    public void requestPayInfo() {
    	Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.PAY_TYPE_LIST);
		String jsonString = JsonUtils.toJson(params);
		ApiResponse apiResponse = new ApiResponse("", PayWayActivity.this, (ViewGroup) detailLayout, jsonString);
		apiResponse.execute(new PayTypeLoadCallback(PayWayActivity.this, apiResponse));
    }
    
    /**
     * The "interface" key is added only in the recharge flow (fromSource "2"); the response goes
     * to GoldPaymentCallback.
     */
    public void checkOrderStatus(String orderNumber , String type) {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("token", UserSession.userInfo.get("token"));
		params.put("oid", orderNumber);
		params.put("ocode", type);
		params.putAll(CommonParams.getParams());
		if(fromSource.equals("2")) {
			params.put("interface", ApiUrls.ORDER_STATUS_CHECK);
		}
		String jsonString = JsonUtils.toJson(params);
		AddressResponse addressResponse = new AddressResponse("", PayWayActivity.this, (ViewGroup) detailLayout, jsonString);
		addressResponse.execute(new GoldPaymentCallback(PayWayActivity.this, addressResponse));
    }

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(backButton,0.85f);
			showExitDialog();
			break;
		case R.id.wechat_payment_lay:
			if(canSelect) {
				ViewAnimUtil.scaleView(wechatLayout,0.98f);
				selectPaymentType("4");
			}
			break;
		case R.id.alipay_payment_lay:
			if(canSelect) {
				ViewAnimUtil.scaleView(alipayLayout,0.98f);
				selectPaymentType("3");
			}
			break;
		case R.id.small_change_lay:
			if(canSelect) {
				ViewAnimUtil.scaleView(smallChangeLayout,0.98f);
				selectPaymentType("2");
			}
			break;
		case R.id.cash_on_delivery_lay:
			if(canSelect) {
				ViewAnimUtil.scaleView(cashLayout,0.98f);
				selectPaymentType("1");
			}
			break;
		case R.id.immediately_topay_title:
			ViewAnimUtil.scaleView(payButton,0.98f);
			if(canSelect) {
				// When canSelect is true, a code from 1 to 4 must be chosen, otherwise a toast
				// asks for one.
				if(paymentType.equals("4")){
					// 微信支付
					submitPayment(orderId , "4") ;
				} else if(paymentType.equals("3")){
					// 支付宝支付
					submitPayment(orderId , "3") ;
				} else if(paymentType.equals("2")){
					// 零钱支付
					submitPayment(orderId , "2") ;
				} else if(paymentType.equals("1")){
					// 现金支付
					submitPayment(orderId , "1") ;
				} else {
					Toast.makeText(this, this.getResources().getString(R.string.please_select_payment_method), Toast.LENGTH_SHORT).show();
				}
			} else {
				submitPayment(orderId , "2") ;
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payway_layout);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		// Each extra replaces its field's default only when it is non-null and non-empty.
		if(getIntent().getStringExtra("from")!=null && !getIntent().getStringExtra("from").equals("")) {
			fromSource = getIntent().getStringExtra("from") ;
		}
		if(getIntent().getStringExtra("oid")!=null && !getIntent().getStringExtra("oid").equals("")) {
			orderId = getIntent().getStringExtra("oid") ;
		}
		if(getIntent().getStringExtra("sum")!=null && !getIntent().getStringExtra("sum").equals("")) {
			orderSum = getIntent().getStringExtra("sum") ;
		}
		if(getIntent().getStringExtra("beans")!=null && !getIntent().getStringExtra("beans").equals("")) {
			beans = getIntent().getStringExtra("beans") ;
		}
		if(getIntent().getStringExtra("cid")!=null && !getIntent().getStringExtra("cid").equals("")) {
			couponId = getIntent().getStringExtra("cid") ;
		}
		if(getIntent().getStringExtra("kmoney")!=null && !getIntent().getStringExtra("kmoney").equals("")) {
			String temp = getIntent().getStringExtra("kmoney") ;
			// A non-numeric "kmoney" throws here; zero or negative values leave kmoneyAmount at 0.
			if(temp != null && !temp.equals("") && Float.parseFloat(temp) > 0 ) {
				kmoneyAmount = Float.parseFloat(temp) ;
			}
		}
		
		// Both keys are cleared before any payment starts, so earlier values cannot carry over
		// into this session.
		PreferenceHelper.getInstance().getEditor().putString("Callback_Order_ID", "").commit();
		PreferenceHelper.getInstance().getEditor().putString("TopUp_Order", "").commit();
		
		// Must come after the extras are read, because initViews parses orderSum and shows
		// kmoneyAmount.
		initViews();
	}
	
	@Override
	protected void onStart() { 
		super.onStart();
		
		/* load pay types */
		requestPayInfo() ;
	}
}
