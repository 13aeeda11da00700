/*
 * Handles two buttons. Get code checks the phone and calls SEND_CODE with type "1". Register
 * checks the phone, the code and both password fields before sending the encoded password.
 * RegisterCallback is given the phone and the plain password, which showRegisterDialog and login
 * use to log the user in; login encodes the password again. countdownSeconds, canResend and
 * countdownStopped are package fields shared with the handler and listener classes.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.cart.popup.SimpleDialog;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.ApiResponse;
import app.task.LoginRequest;
import session.DeviceInfo;

/**
 * Registers a phone number with the SMS code sent to it, then logs the new user in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private View registerLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	TextView getCodeText;
	int countdownSeconds = 60;
	/**
	 * While this is false, tapping get code does nothing and shows no message.
	 */
	boolean canResend = true;
	boolean countdownStopped;
	Handler countdownHandler = new RegisterCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpTitleBar(R.layout.register_layout, R.string.register);
		registerLayout = findViewById(R.id.register_layout);
		phoneEdit = (EditText) findViewById(R.id.account);
		codeEdit = (EditText) findViewById(R.id.verification_code);
		passwordEdit = (EditText) findViewById(R.id.password);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
		getCodeText = (TextView) findViewById(R.id.get_code);
		((CheckBox) findViewById(R.id.show_password)).setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));
		((CheckBox) findViewById(R.id.show_confirm_password)).setOnCheckedChangeListener(new RegisterConfirmPasswordVisibilityListener(this));
		getCodeText.setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Marks the stop, then removes every pending message and callback from the handler so
		// nothing queued runs after the screen is gone.
		countdownStopped = true;
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** The phone checks of the login screen; false after showing the first failure. */
	private boolean phoneValid(String phone) {
		// Zero means no failure. The checks run in order and only the first failure is shown:
		// "1380013" has 7 characters and gets the short-number message. A number of 11 or more
		// characters passes the length check.
		int message = 0;
		if (phone.length() == 0) {
			message = R.string.account_cannot_empty;
		} else if (phone.length() < 11) {
			message = R.string.toast_reminder_colourful12;
		} else if (ActivityUtil.hasIllegalChars(phone)) {
			message = R.string.toast_reminder_colourful13;
		}
		if (message != 0) {
			Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
		}
		return message == 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code: {
			String phone = phoneEdit.getText().toString();
			// The phone is checked only after canResend, so a blocked tap shows no phone error.
			if (!canResend || !phoneValid(phone)) {
				break;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phone);
			map.put("type", "1");
			map.putAll(CommonParams.getParams());
			map.put("interface", ApiUrls.SEND_CODE);
			AddressResponse request = new AddressResponse("", this, null, JsonUtils.toJson(map));
			request.execute(new RegisterVerificationCallback(this, request));
		}
			break;
		case R.id.register: {
			ViewAnimUtil.scaleView(v, 0.95f);
			String phone = phoneEdit.getText().toString();
			String code = codeEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			if (!phoneValid(phone)) {
				break;
			}
			// Uses the same first-failure rule as phoneValid. With code "1234" and password
			// "abc12", the length check fails because 5 is under 6, before the confirmation is
			// compared.
			int message = 0;
			if (code.length() == 0) {
				message = R.string.verification_code_isno;
			} else if (password.length() == 0) {
				message = R.string.toast_reminder_colourful14;
			} else if (password.length() < 6 || password.length() > 20) {
				message = R.string.toast_reminder_colourful15;
			} else if (ActivityUtil.hasIllegalChars(password)) {
				message = R.string.toast_reminder_colourful16;
			} else if (!password.equals(confirmPasswordEdit.getText().toString())) {
				message = R.string.toast_reminder_colourful17;
			}
			if (message != 0) {
				Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
				break;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phone);
			map.put("code", code);
			// Only the encoded password is sent; the confirmation field is compared on the device
			// and never sent.
			map.put("pwd", PasswordEncoder.encode(password));
			map.putAll(CommonParams.getParams());
			map.put("interface", ApiUrls.REGISTER);
			ApiResponse request = new ApiResponse("", this, (ViewGroup) registerLayout, JsonUtils.toJson(map));
			// The callback gets the plain password, not the encoded one, because login encodes it
			// itself.
			request.execute(new RegisterCallback(this, request, phone, password));
		}
			break;
		}
	}

	/**
	 * The dialog's message is the account text the caller passes in. Its login button gives the
	 * phone and password to the listener.
	 */
	void showRegisterDialog(String account, String phone, String pwd) {
		new SimpleDialog.SimpleBuilder(this).setMessage(account)
				.setPositiveButton(R.string.login, new RegisterDialogConfirmListener(this, phone, pwd))
				.create().show();
	}

	void login(String phone, String pwd) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("pwd", PasswordEncoder.encode(pwd));
		// Device details are sent with the login as a string.
		map.put("phoneInfo", DeviceInfo.getInfo(this).toString());
		map.putAll(CommonParams.getParams());
		map.put("interface", ApiUrls.login);
		// Progress shows in the register layout with the logging-in text, and the phone is also
		// handed to the request.
		LoginRequest request = new LoginRequest(getString(R.string.in_the_login), this, (ViewGroup) registerLayout,
				JsonUtils.toJson(map), phone);
		request.execute(new LoginAfterRegisterCallback(this, phone, pwd));
	}
}
