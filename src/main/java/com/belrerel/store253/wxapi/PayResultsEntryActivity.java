/*
 * Shows a payment or recharge outcome screen chosen by intent extras rather than by a live payment
 * callback. onCreate copies the "type" and "from" extras into fields, then initViews reads them to
 * pick the icon and text, so the extras must be read first. The order id saved under the shared
 * preference key Callback_Order_ID decides whether the see-order link appears, and every button
 * handler clears that key before leaving.
 */
package com.belrerel.store253.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;

import session.UserSession;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyOrderDetailActivity;
import com.belrerel.store.ui.activity.YKShareActivity;
import com.belrerel.store253.R;

public class PayResultsEntryActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout leftReturnBtn;
	private TextView titleName, rechargeSuccessText, seeOrderText;
	private LinearLayout checkoutSuccessLayout;
	private ImageView logoImage, shareButton;
	//type为2时支付失败，from为2时为充值
	private String type = "1",from="1";

	private void initViews() {
		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		titleName = (TextView) this.findViewById(R.id.title_name);
		rechargeSuccessText = (TextView) this.findViewById(R.id.tv_recharge_successfully);
		checkoutSuccessLayout = (LinearLayout) this.findViewById(R.id.lay_checkout_success);
		seeOrderText = (TextView) this.findViewById(R.id.tv_see_order);
		logoImage = (ImageView) this.findViewById(R.id.image_log);
		shareButton = (ImageView) this.findViewById(R.id.iv_btn_fxzq);
		
		// Sets the payment-success layout as the starting state; the type and from branches below
		// then override it.
		titleName.setText(this.getResources().getString(R.string.the_order_to_complete));
		rechargeSuccessText.setVisibility(View.GONE);
		checkoutSuccessLayout.setVisibility(View.VISIBLE);
		
		leftReturnBtn.setOnClickListener(this);
		seeOrderText.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// The link shows only for a non-empty saved id, matching the check the click handler
		// repeats before opening the order detail.
		String mOrderId = PreferenceHelper.getInstance().getPreferences().getString("Callback_Order_ID", "");
		if (mOrderId != null && !mOrderId.equals("")) {
			seeOrderText.setVisibility(View.VISIBLE);
		} else {
			seeOrderText.setVisibility(View.GONE);
		}
		// Four outcomes: type "2" with from "2" shows recharge failure, type "2" otherwise payment
		// failure, any other type with from "2" the recharge success text, and the rest the
		// checkout layout.
		if(type.equals("2")){
			rechargeSuccessText.setVisibility(View.VISIBLE);
			checkoutSuccessLayout.setVisibility(View.GONE);
			logoImage.setImageResource(R.drawable.failure_payment);
			if(from.equals("2")){
				rechargeSuccessText.setText(this.getResources().getString(R.string.recharge_failure));
			}else{
				rechargeSuccessText.setText(this.getResources().getString(R.string.pay_for_failure));
			}
		}else{
			logoImage.setImageResource(R.drawable.successful_payment);
			if(from.equals("2")){
				rechargeSuccessText.setVisibility(View.VISIBLE);
				checkoutSuccessLayout.setVisibility(View.GONE);
				rechargeSuccessText.setText(this.getResources().getString(R.string.recharge_successfully));
			}else{
				rechargeSuccessText.setVisibility(View.GONE);
				checkoutSuccessLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.tv_see_order://查看订单
			ViewAnimUtil.scaleView(seeOrderText, 0.95f);
			// Rereads the id at click time; with an empty id it skips the detail screen but still
			// clears the key and closes.
			String mOrderId = PreferenceHelper.getInstance().getPreferences().getString("Callback_Order_ID", "");
			if (mOrderId != null && !mOrderId.equals("")) {
				mIntent = new Intent(PayResultsEntryActivity.this, MyOrderDetailActivity.class);
				mIntent.putExtra("oid", mOrderId);
				startActivity(mIntent);
			}
			// Clearing the key means a later open of this screen hides the see-order link for this
			// same order.
			PreferenceHelper.getInstance().getEditor().putString("Callback_Order_ID", "").commit();
			finish();
			break;
		case R.id.iv_btn_fxzq://分享赚钱
			ViewAnimUtil.scaleView(shareButton, 0.95f);
			PreferenceHelper.getInstance().getEditor().putString("Callback_Order_ID", "").commit();
			// Without user info or a session token, the login screen opens and this screen stays
			// open; with one, the share screen replaces it.
			if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null) {
				mIntent = new Intent(PayResultsEntryActivity.this, LoginActivity.class);
				startActivity(mIntent);
			} else {
				mIntent = new Intent(PayResultsEntryActivity.this, YKShareActivity.class);
				startActivity(mIntent);
				finish();
			}
			break;
		case R.id.left_return_btn://返回
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
			PreferenceHelper.getInstance().getEditor().putString("Callback_Order_ID", "").commit();
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_callback);
		ActivityUtil.applyTheme(this,UserSession.themeColor);


		// Null or empty extras leave the defaults in place; any other value, even an unexpected
		// one, is taken as is.
		if (getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").equals("")) {
			this.type = getIntent().getStringExtra("type");
		}
		if (getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals("")) {
			this.from = getIntent().getStringExtra("from");
		}

		initViews();
	}
}
