/*
 * Collects the details for a water, electricity or gas bill payment and passes them to the payment
 * screen. onCreate copies the province, city and type extras, and initViews sets the title and
 * icon from type and wires the clicks. Each onResume posts a payment-unit request through
 * loadPaymentUnit, which PayUnitCallback handles. The family field opens a bottom popup whose
 * choice listeners hold this activity. The next-step button checks the session token and four
 * non-empty values before starting PayWayStyleActivity with a "from" of "1" and finishing.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store253.R;

import app.shop.misc.KeyboardUtil;
import app.shop.misc.ViewAnimUtil;
import api.ApiUrls;
import api.CommonParams;
import app.task.ApiResponse;
import session.UserSession;

import java.util.HashMap;

public class RechargeWaterCostActivity extends BaseActivity implements View.OnClickListener  {
	
	
	private TextView titleName,pageTitle;
	private RelativeLayout leftReturnLayout;
	private ImageView titleImage;
	private RelativeLayout familyLayout;
	
	TextView familyText,paymentUnitText;
	EditText userNumberInput;
	Button nextStepButton;


	View contentView;

	/**家庭成员popup**/
	PopupWindow familyPopup = null;
	LinearLayout popupLayout;

	/**
	 * initViews sets this to the my_family string, so the family check in onClick passes unless
	 * something replaces it with an empty value.
	 */
	String family = "";
	/**
	 * itemId and itemName start empty, and the next-step button does nothing until both hold
	 * values.
	 */
	String itemId = "";
	String itemName = "";
	String userNumber = "";

	private String province = "";
	private String city = "";
	/** 2：电费，3：气费，其他：水费**/
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_hydropower_recharge_layout2);
		ActivityUtil.applyTheme(this, UserSession.themeColor);

		// Each extra replaces its empty default only when present and non-empty; a missing type
		// leaves "" and falls through to the water-cost branch in initViews.
		if(getIntent().getStringExtra("province") != null && !getIntent().getStringExtra("province").equals("")) {
			province = getIntent().getStringExtra("province");
		}

		if(getIntent().getStringExtra("city") != null && !getIntent().getStringExtra("city").equals("")) {
			city = getIntent().getStringExtra("city");
		}

		if(getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").equals("")) {
			type = getIntent().getStringExtra("type");
		}

		initViews();
	}

	private void initViews(){
		contentView = findViewById(R.id.panicbuying_list);
	    leftReturnLayout = (RelativeLayout) findViewById(R.id.left_return_btn);
	    titleName = (TextView) findViewById(R.id.title_name);
		titleImage  = (ImageView) findViewById(R.id.image);
		pageTitle = (TextView) findViewById(R.id.title);
	    familyLayout = (RelativeLayout) findViewById(R.id.the_family_layout);
	    familyText = (TextView) findViewById(R.id.the_family);
	    paymentUnitText = (TextView) findViewById(R.id.the_payment_unit);
	    userNumberInput = (EditText) findViewById(R.id.the_user_number);
	    nextStepButton = (Button) findViewById(R.id.next_step);
	    
	    family = getResources().getString(R.string.my_family);
		familyText.setText(family);
		if(type != null && type.equals("2")){
			titleName.setText(getResources().getString(R.string.the_electric_cost));
			titleImage.setImageResource(R.drawable.grzx_sdf_dftb);
			pageTitle.setText(getResources().getString(R.string.the_electric_cost));
		}else if(type != null && type.equals("3")){
			titleName.setText(getResources().getString(R.string.the_gas_cost));
			titleImage.setImageResource(R.drawable.grzx_sdf_rqftb);
			pageTitle.setText(getResources().getString(R.string.the_gas_cost));
		}else{
			titleName.setText(getResources().getString(R.string.the_water_cost));
			titleImage.setImageResource(R.drawable.grzx_sdf_sftb);
			pageTitle.setText(getResources().getString(R.string.the_water_cost));
		}
	    // WaterCostLayoutListener gets this activity and runs on each global layout pass of the
	    // content view.
	    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new WaterCostLayoutListener(RechargeWaterCostActivity.this));
		
	    leftReturnLayout.setOnClickListener(this);
	    familyLayout.setOnClickListener(this);
	    nextStepButton.setOnClickListener(this);
	}
	
	/**
	 * Builds a new popup on every call and drops any earlier one. It does not show it, so onClick
	 * must call this first, because popupLayout and familyPopup are assigned here.
	 */
	public void showFamilyPopup(){
		if (familyPopup != null) {
			familyPopup=null;
		}

		familyPopup=new PopupWindow(this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.item_popupwindows_family_choice, null);
		popupLayout = (LinearLayout) layout.findViewById(R.id.ll_popup);
		RelativeLayout parentLayout = (RelativeLayout) layout.findViewById(R.id.parent);
		RelativeLayout myFamilyItem = (RelativeLayout) layout.findViewById(R.id.item_my_family);
		RelativeLayout parentItem = (RelativeLayout) layout.findViewById(R.id.item_the_parent);
		RelativeLayout landladyItem = (RelativeLayout) layout.findViewById(R.id.item_the_landlady);
		RelativeLayout friendItem = (RelativeLayout) layout.findViewById(R.id.item_the_friend);
		ImageView myFamilyIcon = (ImageView) layout.findViewById(R.id.image_btn);
		ImageView parentIcon = (ImageView) layout.findViewById(R.id.image_btn2);
		ImageView landladyIcon = (ImageView) layout.findViewById(R.id.image_btn3);
		ImageView friendIcon = (ImageView) layout.findViewById(R.id.image_btn4);
		Button cancelButton = (Button) layout.findViewById(R.id.item_popupwindows_cancel);
		
		familyPopup.setWidth(LayoutParams.FILL_PARENT);
		familyPopup.setHeight(LayoutParams.WRAP_CONTENT);
		// The background is black at alpha 0x30. With a background drawable set, focusable and
		// outside-touchable make the popup take focus and close on a touch outside it.
		familyPopup.setBackgroundDrawable(new ColorDrawable(0x30000000));
		familyPopup.setFocusable(true);
		familyPopup.setOutsideTouchable(true);
		familyPopup.setContentView(layout);
		
		// Each choice listener gets the activity and its own icon; the dim parent area and the
		// cancel button get separate listeners.
		myFamilyItem.setOnClickListener(new MyFamilyClickListener(this, myFamilyIcon));
		parentItem.setOnClickListener(new ParentClickListener(this, parentIcon));
		landladyItem.setOnClickListener(new LandladyClickListener(this, landladyIcon));
		friendItem.setOnClickListener(new FriendClickListener(this, friendIcon));
		parentLayout.setOnClickListener(new PopupDismissListener(this));
	    cancelButton.setOnClickListener(new PopupCancelClickListener(this));
	}

	/**
	 * Values may be empty strings when the extras were missing. CommonParams are merged before
	 * interface, so interface always ends as paymentUnitInterface, and ApiResponse gets
	 * contentView as its container.
	 */
	public void loadPaymentUnit(String province,String city,String type) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("province", province);
		map.put("city", city);
		map.put("type", type);
		map.putAll(CommonParams.getParams());
		map.put("interface", ApiUrls.paymentUnitInterface);
		String params = JsonUtils.toJson(map);
		ApiResponse updataTask = new ApiResponse("", this, (ViewGroup)contentView, params);
		updataTask.execute(new PayUnitCallback(this, updataTask));
	}

	/**
	 * Created with the activity at construction; onDestroy clears everything queued on it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new WaterCostHandler(RechargeWaterCostActivity.this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null) {
			// A null token removes every pending callback and message, so none runs after the
			// activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Hides the soft keyboard on a touch-down outside the focused EditText; other actions take the
	 * default window-then-onTouchEvent path.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();

			if (KeyboardUtil.isTouchOutsideEditText(v, ev)) {
				KeyboardUtil.hideKeyboard(this, v);
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev))
			return true;
		return onTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
	    case R.id.left_return_btn:
	    	ViewAnimUtil.scaleView(leftReturnLayout, 0.75f);

	    	finish();
	    	break;
	    case R.id.the_family_layout:
	    	ViewAnimUtil.scaleView(familyLayout, 0.97f);
	    	showFamilyPopup();
			// The slide-in animation is started on the inner layout, and the popup is then shown
			// anchored at the bottom of contentView.
			popupLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
			familyPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	    	break;
	    case R.id.next_step:
	    	ViewAnimUtil.scaleView(nextStepButton, 0.95f);
	    	
	    	if(UserSession.userInfo ==null || UserSession.userInfo.equals("") ||
					UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")){
				startActivity(new Intent(this,LoginActivity.class));
			}else{
				// The number is read from the input at tap time. With an empty input the check
				// below fails and the tap does nothing, with no message.
				userNumber = userNumberInput.getText().toString();
				if(family != null && !family.equals("") && userNumber != null && !userNumber.equals("") &&
						itemId != null && !itemId.equals("") && itemName != null && !itemName.equals("")){

					Intent intent = new Intent(this, PayWayStyleActivity.class);
					intent.putExtra("usernumber",userNumber);
					intent.putExtra("family", family);
					intent.putExtra("itemId", itemId);
					intent.putExtra("itemName", itemName);
					intent.putExtra("from","1");
					startActivity(intent);
					// finish() takes this form off the back stack once the payment screen starts.
					finish();
				}
			}
	    	
	    	break;
	    default:
	    	break;
	  }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first after onCreate, so returning from another
		// screen requests the payment units again.
		loadPaymentUnit(province,city,type);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
