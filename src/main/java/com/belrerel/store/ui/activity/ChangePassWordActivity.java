/*
 * Sets a new password after the user proves the phone with an SMS code. Tapping get-code checks
 * the phone and sends SEND_CODE; code 1000 starts a 60-second countdown that blocks resending
 * through canResend. Submit checks the phone, code and password in order and sends the encoded
 * password with CHANGE_PASSWORD. On code 1000, it stores the encoded password for the saved phone
 * and closes the screen. onDestroy cancels the countdown so it stops updating the view once the
 * screen is gone.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import callback.ResponseCallback;

/**
 * Sets a new password with an SMS code: extra "type" "1" changes the logged-in user's (the phone
 * is the saved one), "2" resets a forgotten one.
 */
public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {

	private View changeLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private TextView getCodeText;
	/**
	 * false from a successful code send until the countdown ends.
	 */
	private boolean canResend = true;
	private CountDownTimer countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean loggedIn = "1".equals(getIntent().getStringExtra("type"));
		setUpTitleBar(R.layout.change_password_layout, loggedIn ? R.string.change_password : R.string.forget_password);
		changeLayout = findViewById(R.id.change_password_layout);
		phoneEdit = (EditText) findViewById(R.id.account);
		codeEdit = (EditText) findViewById(R.id.verification_code);
		passwordEdit = (EditText) findViewById(R.id.password);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
		getCodeText = (TextView) findViewById(R.id.get_code);
		if (loggedIn) {
			phoneEdit.setText(PreferenceHelper.getInstance().getPreferences().getString("phone_account", ""));
			// Locked so the code can only go to the saved account's phone.
			phoneEdit.setEnabled(false);
		}
		getCodeText.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (countdown != null) {
			countdown.cancel();
		}
		super.onDestroy();
	}

	private void toast(int message) {
		Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		final String phone = phoneEdit.getText().toString();
		switch (v.getId()) {
		case R.id.get_code: {
			if (!canResend) {
				break;
			}
			// Needs at least 11 characters and none of the illegal ones; longer numbers also pass
			// this check.
			if (phone.length() < 11 || ActivityUtil.hasIllegalChars(phone)) {
				toast(R.string.toast_reminder_colourful12);
				break;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phone);
			// The code request carries type "2" whichever mode the screen is in.
			map.put("type", "2");
			map.putAll(CommonParams.getParams());
			// interface is put after the common parameters, so none of them can replace it.
			map.put("interface", ApiUrls.SEND_CODE);
			final AddressResponse request = new AddressResponse("", this, null, JsonUtils.toJson(map));
			request.execute(new ResponseCallback() {
				@Override
				public void onSuccess() {
					// 1000 starts the countdown, 1004 and 1055 each have their own message, and
					// any other code shows the generic failure.
					if (request.code == 1000) {
						startCountdown();
					} else if (request.code == 1004) {
						toast(R.string.user_doesnot_exist);
					} else if (request.code == 1055) {
						toast(R.string.verification_code_isno2);
					} else {
						toast(R.string.verification_code_failed);
					}
				}

				@Override
				public void onFailure() {
					toast(R.string.verification_code_failed);
				}
			});
		}
			break;
		case R.id.submit: {
			ViewAnimUtil.scaleView(v, 0.95f);
			final String password = passwordEdit.getText().toString();
			String code = codeEdit.getText().toString();
			if (phone.length() < 11 || ActivityUtil.hasIllegalChars(phone)) {
				toast(R.string.toast_reminder_colourful12);
			} else if (code.length() == 0) {
				toast(R.string.verification_code_isno);
			} else if (password.length() < 6 || password.length() > 20) {
				toast(R.string.toast_reminder_colourful15);
			} else if (ActivityUtil.hasIllegalChars(password)) {
				toast(R.string.toast_reminder_colourful16);
			} else if (!password.equals(confirmPasswordEdit.getText().toString())) {
				toast(R.string.toast_reminder_colourful17);
			} else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", phone);
				map.put("code", code);
				// Sent encoded; the same encoded form is what gets saved below for the next login.
				map.put("pwd", PasswordEncoder.encode(password));
				map.putAll(CommonParams.getParams());
				map.put("interface", ApiUrls.CHANGE_PASSWORD);
				final AddressResponse request = new AddressResponse("", this, (ViewGroup) changeLayout, JsonUtils.toJson(map));
				request.execute(new ResponseCallback() {
					@Override
					public void onSuccess() {
						if (request.code == 1000) {
							// The saved login follows the new password, so the next automatic login works.
							if (phone.equals(PreferenceHelper.getInstance().getPreferences().getString("phone_account", ""))) {
								// Runs only when the changed phone is the saved one; resetting
								// another phone leaves the saved login alone, and commit writes
								// before finish closes the screen.
								PreferenceHelper.getInstance().getEditor().putString("pwd_account", PasswordEncoder.encode(password)).commit();
							}
							toast(R.string.password_changed);
							finish();
						} else if (request.code == 1004) {
							toast(R.string.user_doesnot_exist);
						} else if (request.code == 1007) {
							toast(R.string.verification_code_iswrong);
						} else {
							toast(R.string.failure);
						}
					}

					@Override
					public void onFailure() {
						toast(R.string.failure);
					}
				});
			}
		}
			break;
		}
	}

	private void startCountdown() {
		canResend = false;
		// 60000 ms with a tick each 1000 ms; millisUntilFinished / 1000 truncates, so 59999 ms
		// shows as 59.
		countdown = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeText.setText(String.format(getString(R.string.re_acquisition2), millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				getCodeText.setText(R.string.re_acquisition3);
				// Resending becomes possible only here, after the full minute.
				canResend = true;
			}
		}.start();
	}
}
