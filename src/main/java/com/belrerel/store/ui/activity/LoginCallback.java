/*
 * Handles the login reply for LoginActivity. For code 1000 it requires a non-empty token in
 * UserSession.userInfo. If the token is present, it saves the phone and the encoded password to
 * preferences and finishes. Codes 1001 and 1003 get user_doesnot_exist and password_error toasts.
 * A missing token, any other code, or a failure shows login_failed.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import callback.ResponseCallback;
import session.UserSession;
import app.task.LoginRequest;

class LoginCallback implements ResponseCallback {
	
	final LoginActivity activity;
	
	private final LoginRequest request;
	
	/**
	 * The phone and plain password from this attempt, held until the reply so they are stored only
	 * after a login that returns a token.
	 */
	private final String phone;
	
	private final String password;
	
	LoginCallback(LoginActivity a, LoginRequest r, String p, String w){
		activity = a;
		request = r;
		phone = p;
		password = w;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000){
			if (UserSession.userInfo != null && !UserSession.userInfo.equals("")
					&& UserSession.userInfo.get("token") != null && !UserSession.userInfo.get("token").equals("")){
				PreferenceHelper.getInstance().getEditor().putString("phone_account", phone).commit();
				// Only the PasswordEncoder.encode result is written; the plain password stays in
				// this object.
				PreferenceHelper.getInstance().getEditor().putString("pwd_account", PasswordEncoder.encode(password)).commit();
				activity.finish();
			}else{
				Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
			}
			
		}else if (request.resultCode == 1001){
			Toast.makeText(activity, activity.getResources().getString(R.string.user_doesnot_exist), Toast.LENGTH_SHORT).show();
			
		}else if (request.resultCode == 1003){
			Toast.makeText(activity, activity.getResources().getString(R.string.password_error), Toast.LENGTH_SHORT).show();
			
		}else{
			Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
	}
	
}
