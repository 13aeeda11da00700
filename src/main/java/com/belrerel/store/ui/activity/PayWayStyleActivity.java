/*
 * Shows a payment screen for a source chosen by the "from" extra, then sends a payment request
 * when a payment row is tapped. onCreate copies the intent extras into string fields, stores a
 * "TopUp_Order" preference and calls initViews. initViews leaves only the alipayPaymentLay row
 * visible and shows either an editable amount (payFrom "1") or the passed-in money split into
 * integer and decimal text. A tap goes through submitPayment, which checks the session token and
 * the amount. submitPayOrder then builds a JSON request whose fields and interface depend on
 * payFrom and runs it with ApiResponse and a PaySubmitCallback.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store253.R;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;

import app.cart.popup.SimpleDialog;
import app.shop.misc.KeyboardUtil;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import session.UserSession;
import api.ApiUrls;
import api.CommonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式
 */
@SuppressLint("HandlerLeak")
public class PayWayStyleActivity extends BaseActivity implements View.OnClickListener  {


	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	
	private TextView orderAmountTitle,yuanLabel;
	private LinearLayout orderAmountLayout;
	private EditText amountMoney;
	private TextView priceText,priceDecimalText;
	TextView lineLayout;
	RelativeLayout wechatPaymentLay,alipayPaymentLay,smallChangeLay,cashOnDeliveryLay;
	private View addressDetailLayout;
	
	/**
	 * Source code taken from the "from" extra. Left as "" it takes the fixed-amount branch in
	 * initViews, and submitPayOrder adds no source fields and no interface for it.
	 */
	String payFrom = "";
	private String userNumber = "";
	/**
	 * Amount text from the intent. For payFrom "1" it is replaced with the typed amountMoney text
	 * when the alipayPaymentLay row is tapped.
	 */
	private String money = "";
	/**
	 * Sent, as "flow", only when payFrom is "5".
	 */
	private String much = "";
	String family = "";// 家
	/**
	 * Sent as "itemId" for payFrom "1" and "7", and as "wid" for payFrom "15".
	 */
	private String itemId = "";
	String itemName = "";
	Handler paymentResultHandler = new PayWayStyleHandler(this);
	Handler payConfigHandler = new PayStyleResultHandler(this);
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.payway_style_layout);
		ActivityUtil.applyTheme(PayWayStyleActivity.this,
				UserSession.themeColor);
		// Each extra is copied only when present and non-empty, so an absent extra leaves its
		// field at "" instead of null, and the later equals calls on these fields cannot throw.
		if (getIntent().getStringExtra("from") != null
				&& !getIntent().getStringExtra("from").equals("")) {
			payFrom = getIntent().getStringExtra("from");
		}
		if (getIntent().getStringExtra("usernumber") != null
				&& !getIntent().getStringExtra("usernumber").equals("")) {
			userNumber = getIntent().getStringExtra("usernumber");
		}
		if (getIntent().getStringExtra("money") != null
				&& !getIntent().getStringExtra("money").equals("")) {
			money = getIntent().getStringExtra("money");
		}
		if (getIntent().getStringExtra("much") != null
				&& !getIntent().getStringExtra("much").equals("")) {
			much = getIntent().getStringExtra("much");
		}
		if (getIntent().getStringExtra("family") != null
				&& !getIntent().getStringExtra("family").equals("")) {
			family = getIntent().getStringExtra("family");
		}
		if (getIntent().getStringExtra("itemId") != null
				&& !getIntent().getStringExtra("itemId").equals("")) {
			itemId = getIntent().getStringExtra("itemId");
		}
		if (getIntent().getStringExtra("itemName") != null
				&& !getIntent().getStringExtra("itemName").equals("")) {
			itemName = getIntent().getStringExtra("itemName");
		}

		// Stores "TopUp" under "TopUp_Order" with a synchronous commit before the views are built.
		PreferenceHelper.getInstance().getEditor().putString("TopUp_Order", "TopUp")
				.commit();
		initViews();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs in onStart, so for payFrom "15" the pay configuration is fetched again each time
		// the screen comes back to the foreground.
		if (payFrom.equals("15")) {
			requestPayConfig();
		}
	}
	
	private void initViews() {
		// 地址详情布局
		addressDetailLayout = (View) findViewById(R.id.address_detail_layout);// 地址详情布局
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);// 返回按钮
		leftReturnBtn.setOnClickListener(PayWayStyleActivity.this);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.order_payment));
		orderAmountTitle = (TextView) findViewById(R.id.order_amount_title);
		yuanLabel = (TextView) findViewById(R.id.yuan);
		orderAmountLayout = (LinearLayout) findViewById(R.id.order_amount);
		amountMoney = (EditText) findViewById(R.id.amount_money);
		priceText = (TextView) findViewById(R.id.price);
		priceDecimalText = (TextView) findViewById(R.id.price_decimal_part);
		lineLayout = (TextView) findViewById(R.id.line_lay);
		wechatPaymentLay = (RelativeLayout) findViewById(R.id.wechat_payment_lay);
		wechatPaymentLay.setOnClickListener(PayWayStyleActivity.this);
		alipayPaymentLay = (RelativeLayout) findViewById(R.id.alipay_payment_lay);
		alipayPaymentLay.setOnClickListener(PayWayStyleActivity.this);
		smallChangeLay = (RelativeLayout) findViewById(R.id.small_change_lay);
		smallChangeLay.setOnClickListener(PayWayStyleActivity.this);
		cashOnDeliveryLay = (RelativeLayout) findViewById(R.id.cash_on_delivery_lay);
		cashOnDeliveryLay.setOnClickListener(PayWayStyleActivity.this);
		
		// Of the four payment rows only alipayPaymentLay stays visible, so the other rows' click
		// branches cannot be reached by tapping.
		alipayPaymentLay.setVisibility(View.VISIBLE);
		wechatPaymentLay.setVisibility(View.GONE);
		smallChangeLay.setVisibility(View.GONE);
		cashOnDeliveryLay.setVisibility(View.GONE);
		
		// payFrom "1" lets the user type the amount; every other source shows the money from the
		// intent, read-only.
		if (payFrom.equals("1")) {
			orderAmountTitle.setText(getResources().getString(R.string.the_payment_money));
			yuanLabel.setVisibility(View.VISIBLE);
			amountMoney.setVisibility(View.VISIBLE);
			orderAmountLayout.setVisibility(View.GONE);
		} else {
			orderAmountTitle.setText(getResources().getString(R.string.order_amount));
			yuanLabel.setVisibility(View.GONE);
			amountMoney.setVisibility(View.GONE);
			orderAmountLayout.setVisibility(View.VISIBLE);
			// Splits money into integer and decimal text: "12.5" gives f = 12.5 and i = 12, so
			// priceText shows "12" and priceDecimalText shows "." plus what getDecimalPart returns
			// for (12.5, 12).
			float f = Float.parseFloat(money);
			int i = (int) Math.floor(f);
			priceText.setText(i + "");
			String p = ViewAnimUtil.getDecimalPart(f, i);
			priceDecimalText.setText("." + p);
		}
	}
	
	/**
	 * The positive button (continue_topay) gets a DismissStyleDialogListener and the negative
	 * button (confirm_leave) gets a DismissAndFinishStyleListener, each built around this
	 * activity.
	 */
	public void showAbandonDialog() {
		SimpleDialog.SimpleBuilder b = new SimpleDialog.SimpleBuilder(PayWayStyleActivity.this);
		b.setMessage(
				(String) getResources().getString(R.string.abandon_payment));
		b.setPositiveButton(
				getResources().getString(
						R.string.continue_topay), new DismissStyleDialogListener(this));
		b.setNegativeButton(
				getResources().getString(R.string.confirm_leave),
				new DismissAndFinishStyleListener(this));
		b.create().show();
	}
    
    /**
     * On ACTION_DOWN it hides the soft keyboard when KeyboardUtil reports the touch fell outside
     * the focused EditText, then dispatches as usual. Other actions go to the window first and
     * fall back to onTouchEvent only if no view consumes them.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    boolean result = false;
	    // 点击事件
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	      View v = getCurrentFocus();
	      if (KeyboardUtil.isTouchOutsideEditText(v, ev)) {
	    	  KeyboardUtil.hideKeyboard(PayWayStyleActivity.this, v);
	      }
	      result = super.dispatchTouchEvent(ev);
	    }
	    else if (getWindow().superDispatchTouchEvent(ev)) {
	      result = true;
	    }
	    // 移动或松开时
	    else {
	      result = onTouchEvent(ev);
	    }
	    return result;
	}
	
	/**
	 * Each row plays a small scale animation first. The back button asks for confirmation through
	 * showAbandonDialog instead of finishing at once.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回 
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn,0.85f);
			showAbandonDialog();
			break;
		case R.id.wechat_payment_lay:
			ViewAnimUtil.scaleView(wechatPaymentLay, 0.98f);
			// payType "4" is passed here and "3" for alipayPaymentLay; submitPayOrder hands it on
			// to PaySubmitCallback.
			submitPayment(userNumber,money,much,"4");
			break;
		case R.id.alipay_payment_lay:
			ViewAnimUtil.scaleView(alipayPaymentLay, 0.98f);
			// Only for payFrom "1" is the typed text read, and it overwrites the money field, so
			// later submits reuse it.
			if (payFrom.equals("1")) {
				money = amountMoney.getText().toString();
			}
			submitPayment(userNumber,money,much,"3");
			break;
		// These two rows only animate; no request is sent.
		case R.id.small_change_lay:
			ViewAnimUtil.scaleView(smallChangeLay, 0.98f);
			break;
		case R.id.cash_on_delivery_lay:
			ViewAnimUtil.scaleView(cashOnDeliveryLay, 0.98f);
			break;
		}
	}
	
	/** 支付 */
	public void submitPayment(String userNumber,String money,String much,String payType) {
		// Needs a non-empty token in UserSession.userInfo; without one it opens LoginActivity and
		// sends nothing. With a token the amount must parse above zero, so "", "0" or "abc" show
		// the price_zero_submitted_invalid toast and no request is made.
		if ((UserSession.userInfo != null
				&& !UserSession.userInfo.equals("")
				&& UserSession.userInfo.get("token") != null && !UserSession.userInfo
				.get("token").equals(""))) {
			if (money != null
					&& !money.equals("")
					&& parseAmount(money) > 0) {
				submitPayOrder(userNumber,money,much,payType);
			} else {
				Toast.makeText(PayWayStyleActivity.this,
						getResources().getString(R.string.price_zero_submitted_invalid),
						0).show();
			}
		} else {
			startActivity(new Intent(PayWayStyleActivity.this,
					LoginActivity.class));
		}
	}
	
	/**
	 * Text that is not a number returns 0, so submitPayment rejects it like a zero amount: "12a"
	 * gives 0, which fails the check.
	 */
	private float parseAmount(String s) {
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/** 支付配置 */
	public void requestPayConfig() {
		// "type" is put before CommonParams, so a common key with the same name would replace it.
		// "interface" is put last, so PAY_CONFIG always stays. The reply goes to a
		// PayStyleLoadCallback that holds both this activity and the ApiResponse.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "1");
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.PAY_CONFIG);
		String jsonRequest = JsonUtils.toJson(params);
		ApiResponse apiResponse = new ApiResponse("", PayWayStyleActivity.this,
				(ViewGroup) addressDetailLayout, jsonRequest);
		PayStyleLoadCallback payConfigCallback = new PayStyleLoadCallback(PayWayStyleActivity.this, apiResponse);
		apiResponse.execute(payConfigCallback);
	}

	/** 发起支付 */
	public void submitPayOrder(String userNumber,String money,String much,String payType) {
		// Builds the request in order: token and location, then source-specific fields, then
		// CommonParams, then the interface. Common keys therefore override source fields of the
		// same name, and "interface" cannot be overridden. For payFrom "15" only "wid" is added
		// and money is not sent.
		Map<String, Object> params = new HashMap<String, Object>();
		// The token is read with no null check; submitPayment calls this only after it has
		// confirmed a non-empty token.
		params.put("token", UserSession.userInfo
				.get("token"));
		params.put("lon", UserSession.longitude);
		params.put("lat", UserSession.latitude);
		if (payFrom.equals("4")) {
			params.put("phone", userNumber);// 电话号码
			params.put("money", money);
		} else if (payFrom.equals("5")) {
			params.put("phone", userNumber);
			params.put("money", money);
			params.put("flow", much);// 流量
		} else if (payFrom.equals("1")) {
			params.put("account", userNumber);
			params.put("money", money);
			params.put("itemId", itemId);
		} else if (payFrom.equals("7")) {
			params.put("account", userNumber);
			params.put("itemId", itemId);
			// num is put as the Integer 1, while the other values are strings.
			params.put("num", 1);
			params.put("money", money);
		} else if (payFrom.equals("15")) {
			params.put("wid", itemId);
		}
		params.putAll(CommonParams.getParams());
		if (payFrom.equals("4")) {
			params.put("interface", ApiUrls.PHONE_RECHARGE);
		} else if (payFrom.equals("5")) {
			params.put("interface", ApiUrls.FLOW_RECHARGE);
		} else if (payFrom.equals("1")) {
			params.put("interface", ApiUrls.SCAN_PAY);
		} else if (payFrom.equals("7")) {
			params.put("interface", ApiUrls.PROMOTION_PAY);
		} else if (payFrom.equals("15")) {
			params.put("interface", ApiUrls.ORDER_PAY);
		}
		String jsonRequest = JsonUtils.toJson(params);
		ApiResponse apiResponse = new ApiResponse("", PayWayStyleActivity.this,
				(ViewGroup) addressDetailLayout, jsonRequest);
		// The callback gets the userNumber, money and payType that were passed in, not the
		// activity's fields.
		PaySubmitCallback callback = new PaySubmitCallback(PayWayStyleActivity.this, apiResponse, userNumber, money, payType);
		apiResponse.execute(callback);
	}
}
