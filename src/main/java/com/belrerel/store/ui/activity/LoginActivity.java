/*
 * Login screen that checks the account and password, then sends a login request carrying the
 * encoded password and device info. The request is run by LoginRequest, and its result goes to
 * LoginCallback. onStart closes the screen whenever UserSession already holds a non-empty token.
 * dispatchTouchEvent hides the soft keyboard when a tap lands outside the focused text field. The
 * other links open registration, and ChangePassWordActivity with type "2".
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.shop.misc.KeyboardUtil;
import app.shop.misc.ViewAnimUtil;
import app.task.LoginRequest;
import api.CommonParams;
import api.ApiUrls;
import session.DeviceInfo;
import session.UserSession;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store253.R;

import java.util.HashMap;

/**
 *
 *用户登入
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private View loginLayout;
	private RelativeLayout backButton;
	private TextView titleView;
	private EditText accountEdit;
	EditText passwordEdit;
	private CheckBox showPassword;
	private Button loginButton;
	private TextView registerView;
	private TextView forgetPassword;
	/**
	 * Cleared on each login tap and set by the first failed check. Once it is set, later checks
	 * are skipped, so at most one toast appears per tap.
	 */
	private boolean inputError;//输入验证值
	//初始化
	private void initViews() {
		loginLayout = this.findViewById(R.id.login_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(this.getResources().getString(R.string.login));
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		showPassword = (CheckBox) findViewById(R.id.show_password);
		loginButton = (Button) findViewById(R.id.login);
		registerView = (TextView) findViewById(R.id.register);
		forgetPassword = (TextView) findViewById(R.id.forget_password);
		// ORs in the underline flag so the paint flags already set stay in place.
		forgetPassword.setPaintFlags(forgetPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		//密码是否明文显示
		showPassword.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(this));
		//点击监听
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetPassword.setOnClickListener(this);
	}
	
	//触摸事件处理
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // On finger-down the keyboard is hidden if the touch falls outside the focused EditText.
	    // The event is still dispatched normally, so the touched view receives it.
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (KeyboardUtil.isTouchOutsideEditText(v, ev)) {
	        	KeyboardUtil.hideKeyboard(this, v);
	        }
	        return super.dispatchTouchEvent(ev);
	    }
	    // 必不可少，否则所有的组件都不会有TouchEvent了
	    if (getWindow().superDispatchTouchEvent(ev)) {
	        return true;
	    }
	    return onTouchEvent(ev);
	}
	
	//页面点击处理事件
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.register:{
			
			ViewAnimUtil.scaleView(registerView, 0.85f);
			
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.left_return_btn:
			
			ViewAnimUtil.scaleView(backButton, 0.85f);
			
			finish();
			break;
		case R.id.forget_password:{
			
			ViewAnimUtil.scaleView(forgetPassword, 0.85f);
			
			Intent intent = new Intent(this, ChangePassWordActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
		}
			break;
		case R.id.login:{
			ViewAnimUtil.scaleView(loginButton, 0.95f);
			inputError=false;//输入验证值归零
			
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// Account checks run in order: empty, shorter than 11 characters, then illegal
			// characters. A 10-character account fails the length check and never reaches the
			// character check.
			if(account.length() == 0){//账号输入验证
				Toast.makeText(this, this.getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT).show();
				inputError = true;
			}else if(account.length() < 11){
				Toast.makeText(this, this.getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
				inputError = true;
			}else if(ActivityUtil.hasIllegalChars(account)){
				Toast.makeText(this, this.getResources().getString(R.string.toast_reminder_colourful13), Toast.LENGTH_SHORT).show();
				inputError = true;
			}
			
			if(!inputError){//如果无错继续验证密码
				if(password.length() == 0){//密码输入验证
					Toast.makeText(this, this.getResources().getString(R.string.toast_reminder_colourful14), Toast.LENGTH_SHORT).show();
					inputError = true;
				}else if(password.length() < 6 || password.length() > 20){
					Toast.makeText(this, this.getResources().getString(R.string.toast_reminder_colourful15), Toast.LENGTH_SHORT).show();
					inputError = true;
				}else if(ActivityUtil.hasIllegalChars(password)){
					Toast.makeText(this, this.getResources().getString(R.string.toast_reminder_colourful16), Toast.LENGTH_SHORT).show();
					inputError = true;
				}

				if(!inputError){//如果无错进行请求
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("phone", account);//账号
					
					// Only the encoded password goes into the request. The plain password is still
					// handed to LoginCallback, which saves it encoded.
					map.put("pwd",PasswordEncoder.encode(password));//加密后的密码
					// The device info is sent as its toString form.
					map.put("phoneInfo", DeviceInfo.getInfo(this).toString());//设备信息
					map.putAll(CommonParams.getParams());
					// Put after the common parameters so it always names the login endpoint.
					map.put("interface", ApiUrls.login);//接口
					String params = JsonUtils.toJson(map);
					// The account is given to LoginRequest as well as to the callback. loginLayout
					// is the view group passed to the request.
					LoginRequest request = new LoginRequest(this.getResources().getString(R.string.in_the_login), this, (ViewGroup)loginLayout, params, account);//新建登入请求
					request.execute(new LoginCallback(this,request,account,password));//登入请求回调处理
				}
			}
		}
			break;
		}
	}
	
	//初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		initViews();
	}

	//每次打开登入界面时判断用户是否已经登入即token是否存在 存在即关闭
	@Override
	protected void onStart() {
		super.onStart();
		// A token that is present but empty does not count as logged in, so the screen stays open.
		if(UserSession.userInfo != null && !UserSession.userInfo.equals("")){
			 if(UserSession.userInfo.get("token") != null && !UserSession.userInfo.get("token").equals("")){
				 finish(); 
			 }
		}
	}
}
