/*
 * Shows the user's wallet balance in a row that opens the wallet when tapped. setData ignores its
 * arguments and calls refreshBalance. Without a token, refreshBalance writes "0.00"; with one, it
 * builds the account-info request and starts it, handing the result to a callback that gets this
 * view and the task. Taps go through JumpDispatcher, which takes the logged-in state into account.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.MyWalletActivity;
import com.belrerel.store253.R;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.JumpDispatcher;
import app.task.ApiResponse;
import model.DataMap;
import session.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's wallet balance ("money" of the account info); "0.00" when logged out. A tap
 * opens the wallet, or the login screen when logged out.
 */
public class ColumnViewWallet extends LinearLayout implements View.OnClickListener {

	Context context;
	TextView balanceText;

	public ColumnViewWallet(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewWallet(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_lay_wallet, this);
		balanceText = (TextView) findViewById(R.id.wallet_balance);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		JumpDispatcher.startActivityIfLoggedIn(context, MyWalletActivity.class);
	}

	/**
	 * The module and position are unused, so each bind fetches the balance again.
	 */
	public void setData(DataMap<String, Object> data, int position) {
		refreshBalance();
	}

	/**
	 * Public, so it can be called again to update the balance after it changes.
	 */
	public void refreshBalance() {
		if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null
				|| UserSession.userInfo.get("token").equals("")) {
			balanceText.setText("0.00");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserSession.userInfo.get("token"));
		// The common parameters go in after the token, so a "token" key among them would replace
		// it; "interface" is put last, so it wins over any key of that name.
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.ACCOUNT_INFO);
		// The whole parameter map is sent to the task as one JSON string.
		ApiResponse task = new ApiResponse("", context, null, JsonUtils.toJson(params));
		task.execute(new WalletBalanceCallback(this, task));
	}
}
