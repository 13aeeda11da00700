/*
 * Shows the result of a WeChat payment or recharge handed back to the app by the WeChat SDK.
 * onCreate builds the views first, then creates the API object and calls handleIntent, which
 * delivers the response to onResp; onResp writes into the view fields, so initViews must run
 * before it. onNewIntent repeats the handling when the activity receives a new callback intent.
 * The shared preference TopUp_Order holding exactly "TopUp" selects recharge wording, and
 * Callback_Order_ID controls the see-order link; each button handler clears both keys before
 * leaving.
 */
package com.belrerel.store253.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;

import config.AppFormats;
import session.UserSession;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyOrderDetailActivity;
import com.belrerel.store.ui.activity.YKShareActivity;
import com.belrerel.store253.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

	private RelativeLayout leftReturnBtn;
	private TextView titleName, rechargeSuccessText, seeOrderText;
	private LinearLayout checkoutSuccessLayout;
	private ImageView logoImage, shareButton;
	/**
	 * Created in onCreate and reused by onNewIntent, which therefore relies on onCreate having run
	 * first.
	 */
	private IWXAPI wxApi;

	private void initViews() {
		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		titleName = (TextView) this.findViewById(R.id.title_name);
		rechargeSuccessText = (TextView) this.findViewById(R.id.tv_recharge_successfully);
		checkoutSuccessLayout = (LinearLayout) this.findViewById(R.id.lay_checkout_success);
		seeOrderText = (TextView) this.findViewById(R.id.tv_see_order);
		logoImage = (ImageView) this.findViewById(R.id.image_log);
		shareButton = (ImageView) this.findViewById(R.id.iv_btn_fxzq);

		// Until onResp runs, the checkout-success layout is shown; the icon is set only in onResp.
		titleName.setText(this.getResources().getString(R.string.the_order_to_complete));
		rechargeSuccessText.setVisibility(View.GONE);
		checkoutSuccessLayout.setVisibility(View.VISIBLE);

		// The order id is read once when views are built, so the link reflects the value saved
		// before this callback arrived.
		String mOrderId = PreferenceHelper.getInstance().getPreferences().getString("Callback_Order_ID", "");
		if (mOrderId != null && !mOrderId.equals("")) {
			seeOrderText.setVisibility(View.VISIBLE);
		} else {
			seeOrderText.setVisibility(View.GONE);
		}

		leftReturnBtn.setOnClickListener(this);
		seeOrderText.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.tv_see_order://查看订单
			ViewAnimUtil.scaleView(seeOrderText, 0.95f);
			// Rereads the id at click time; with an empty id only the keys are cleared and the
			// screen closes.
			String mOrderId = PreferenceHelper.getInstance().getPreferences().getString("Callback_Order_ID", "");
			if (mOrderId != null && !mOrderId.equals("")) {
				mIntent = new Intent(WXPayEntryActivity.this, MyOrderDetailActivity.class);
				mIntent.putExtra("oid", mOrderId);
				startActivity(mIntent);
			}
			PreferenceHelper.getInstance().getEditor().putString("Callback_Order_ID", "").commit();
			// Clearing TopUp_Order too keeps a later payment result from being labelled as a
			// recharge.
			PreferenceHelper.getInstance().getEditor().putString("TopUp_Order", "").commit();
			finish();
			break;
		case R.id.iv_btn_fxzq://分享赚钱
			ViewAnimUtil.scaleView(shareButton, 0.95f);
			PreferenceHelper.getInstance().getEditor().putString("Callback_Order_ID", "").commit();
			PreferenceHelper.getInstance().getEditor().putString("TopUp_Order", "").commit();
			// Missing user info or token sends the user to login and leaves this screen open;
			// otherwise the share screen replaces it.
			if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null) {
				mIntent = new Intent(WXPayEntryActivity.this, LoginActivity.class);
				startActivity(mIntent);
			} else {
				mIntent = new Intent(WXPayEntryActivity.this, YKShareActivity.class);
				startActivity(mIntent);
				finish();
			}
			break;
		case R.id.left_return_btn://返回
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
			PreferenceHelper.getInstance().getEditor().putString("Callback_Order_ID", "").commit();
			PreferenceHelper.getInstance().getEditor().putString("TopUp_Order", "").commit();
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_callback);
		ActivityUtil.applyTheme(this,UserSession.themeColor);
		initViews();

		// 创建微信api并处理回调结果
		wxApi = WXAPIFactory.createWXAPI(this, AppFormats.wxAppId, false);
		wxApi.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest callback rather than the one
		// the activity was created with.
		setIntent(intent);
		// The views were built in the first onCreate, so only the outcome display is refreshed;
		// the see-order link visibility is not re-evaluated.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are ignored; every type falls through to the empty default.
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK shows success; user cancel, communication error and every other code show
		// the same failure layout, icon and text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			logoImage.setImageResource(R.drawable.successful_payment);
			// Only the exact value "TopUp" counts as a recharge; an empty or absent key gives the
			// order-checkout layout instead.
			String mTopUpResp = PreferenceHelper.getInstance().getPreferences().getString("TopUp_Order", "");
			if (mTopUpResp != null && mTopUpResp.equals("TopUp")) {
				rechargeSuccessText.setVisibility(View.VISIBLE);
				checkoutSuccessLayout.setVisibility(View.GONE);
				rechargeSuccessText.setText(this.getResources().getString(R.string.recharge_successfully));
			}else{
				rechargeSuccessText.setVisibility(View.GONE);
				checkoutSuccessLayout.setVisibility(View.VISIBLE);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			rechargeSuccessText.setVisibility(View.VISIBLE);
			checkoutSuccessLayout.setVisibility(View.GONE);
			logoImage.setImageResource(R.drawable.failure_payment);
			// Recharge failure text when TopUp_Order is "TopUp", otherwise the payment failure
			// text; the two cases below repeat this check.
			String mTopUpResponse = PreferenceHelper.getInstance().getPreferences().getString("TopUp_Order", "");
			if (mTopUpResponse != null && mTopUpResponse.equals("TopUp")) {
				rechargeSuccessText.setText(this.getResources().getString(R.string.recharge_failure));
			}else{
				rechargeSuccessText.setText(this.getResources().getString(R.string.pay_for_failure));
			}
			break;
		case BaseResp.ErrCode.ERR_COMM:
			rechargeSuccessText.setVisibility(View.VISIBLE);
			checkoutSuccessLayout.setVisibility(View.GONE);
			logoImage.setImageResource(R.drawable.failure_payment);
			String mTopUpErrComm = PreferenceHelper.getInstance().getPreferences().getString("TopUp_Order", "");
			if (mTopUpErrComm != null && mTopUpErrComm.equals("TopUp")) {
				rechargeSuccessText.setText(this.getResources().getString(R.string.recharge_failure));
			}else{
				rechargeSuccessText.setText(this.getResources().getString(R.string.pay_for_failure));
			}
			break;
		default:
			rechargeSuccessText.setVisibility(View.VISIBLE);
			checkoutSuccessLayout.setVisibility(View.GONE);
			logoImage.setImageResource(R.drawable.failure_payment);
			String mTopUpErrOther = PreferenceHelper.getInstance().getPreferences().getString("TopUp_Order", "");
			if (mTopUpErrOther != null && mTopUpErrOther.equals("TopUp")) {
				rechargeSuccessText.setText(this.getResources().getString(R.string.recharge_failure));
			}else{
				rechargeSuccessText.setText(this.getResources().getString(R.string.pay_for_failure));
			}
			break;
		}
	}
}
