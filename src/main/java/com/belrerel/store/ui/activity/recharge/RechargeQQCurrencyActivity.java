/*
 * Shows a QQ-currency recharge screen with nine fixed price tiles and sends a chosen tile on to
 * payment. Each tile pairs an amount with an item id. onCreate binds the views and calls
 * selectPriceItem(0,0,"") so every tile starts grey. A tile click counts only while canRecharge is
 * true; it passes the tier number, amount and item id to selectPriceItem, which restyles all tiles
 * and hands the chosen one to setupPriceItem with pay set. setupPriceItem opens LoginActivity when
 * the session has no token, or else PayWayStyleActivity with the amount, item id, userNumber and a
 * "from" of "7", and the detail button opens RechargeRecordListActivity with that same "from"
 * value.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store253.R;

import app.shop.misc.KeyboardUtil;
import app.shop.misc.ViewAnimUtil;
import app.cart.popup.SimpleDialog;
import session.UserSession;

public class RechargeQQCurrencyActivity extends BaseActivity implements View.OnClickListener {


	private TextView titleName;
	private RelativeLayout leftReturnLayout;
	/**
	 * Root content view; initViews registers a GoodsClickListener, which receives this activity,
	 * to run on its global layout passes.
	 */
	RelativeLayout panicBuyingList;
	private TextView rightTextButton;

	private LinearLayout priceLayout1,priceLayout2,priceLayout3,priceLayout4,priceLayout5,priceLayout6,priceLayout7,priceLayout8,priceLayout9;
	/**
	 * Each tile has a price label and a currency label; setupPriceItem recolours both together
	 * with the tile background so the three stay in step.
	 */
	private TextView priceText1,priceText2,priceText3,priceText4,priceText5,priceText6,priceText7,priceText8,priceText9,priceYuan6,priceYuan7,priceYuan8,priceYuan9;
	private TextView priceYuan1,priceYuan2,priceYuan3,priceYuan4,priceYuan5;
	/**
	 * Watched by a PriceTextWatcher that holds this activity; no method of this class reads its
	 * text.
	 */
	EditText mobilePhone;

	String rechargeMode = "1";
	/**
	 * Sent as the usernumber extra to the payment screen; it starts empty and no method of this
	 * class assigns it.
	 */
	String userNumber = "";

	/**
	 * Gate for every price tile in onClick: while false, tile taps neither animate nor select
	 * anything. It starts false.
	 */
	boolean canRecharge = false;

	/**各档充值金额**/
	private int itemPrice1 = 5;
	private int itemPrice2 = 10;
	private int itemPrice3 = 15;
	private int itemPrice4 = 20;
	private int itemPrice5 = 30;
	private int itemPrice6 = 50;
	private int itemPrice7 = 60;
	private int itemPrice8 = 100;
	private int itemPrice9 = 200;

	/**
	 * Item id for each tier, matched by number to itemPrice1 to itemPrice9; onClick always passes
	 * a pair together, so tier 3 sends 15 with itemId3.
	 */
	private String itemId1 = "220614";
	private String itemId2 = "220615";
	private String itemId3 = "2203101";
	private String itemId4 = "220616";
	private String itemId5 = "220617";
	private String itemId6 = "220698";
	private String itemId7 = "2203102";
	private String itemId8 = "220699";
	private String itemId9 = "2203100";


	/**
	 * The layout must be set before initViews, whose findViewById calls read from it; initViews
	 * ends by drawing the grey starting state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_qqcurrency_recharge_layout);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		initViews();
	}

	/**
	 * Restyles all nine tiers, then reapplies the chosen one with pay set. This is the only call
	 * that can start a payment. A type outside 1 to 9 only restyles. A price of 0 or a type of 1
	 * to 9 resets every tier to grey first; any other price gives every tier the red style.
	 */
	final void selectPriceItem(int type,int price,String itemId){

		// Example: tapping tier 3 calls selectPriceItem(3, 15, itemId3), so this branch greys all
		// nine tiles, then case 3 redraws tile 3 red and, with pay true and price 15, starts the
		// login or payment screen. The starting call (0, 0, "") also lands here but matches no
		// case.
		if(price == 0 || (type >= 1 && type <= 9)){
			setupPriceItem(priceLayout1,priceText1,priceYuan1, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
			setupPriceItem(priceLayout2,priceText2,priceYuan2, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
			setupPriceItem(priceLayout3,priceText3,priceYuan3, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
			setupPriceItem(priceLayout4,priceText4,priceYuan4, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
			setupPriceItem(priceLayout5,priceText5,priceYuan5, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
			setupPriceItem(priceLayout6,priceText6,priceYuan6, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
			setupPriceItem(priceLayout7,priceText7,priceYuan7, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
			setupPriceItem(priceLayout8,priceText8,priceYuan8, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
			setupPriceItem(priceLayout9,priceText9,priceYuan9, R.drawable.shape_corner_white_background2, 0xff777777,itemId, 0,false);
		}else{
			setupPriceItem(priceLayout1,priceText1,priceYuan1, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
			setupPriceItem(priceLayout2,priceText2,priceYuan2, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
			setupPriceItem(priceLayout3,priceText3,priceYuan3, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
			setupPriceItem(priceLayout4,priceText4,priceYuan4, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
			setupPriceItem(priceLayout5,priceText5,priceYuan5, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
			setupPriceItem(priceLayout6,priceText6,priceYuan6, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
			setupPriceItem(priceLayout7,priceText7,priceYuan7, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
			setupPriceItem(priceLayout8,priceText8,priceYuan8, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
			setupPriceItem(priceLayout9,priceText9,priceYuan9, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, 0,false);
		}

		// The chosen tile is redrawn after the reset above; doing it first would let the reset
		// grey it again.
		switch(type){

			case 1:
				setupPriceItem(priceLayout1,priceText1,priceYuan1,R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId,price,true);
				break;
			case 2:
				setupPriceItem(priceLayout2,priceText2,priceYuan2, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, price,true);
				break;
			case 3:
				setupPriceItem(priceLayout3,priceText3,priceYuan3, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, price,true);
				break;
			case 4:
				setupPriceItem(priceLayout4,priceText4,priceYuan4, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, price,true);
				break;
			case 5:
				setupPriceItem(priceLayout5,priceText5,priceYuan5, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, price,true);
				break;
			case 6:
				setupPriceItem(priceLayout6,priceText6,priceYuan6, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, price,true);
				break;
			case 7:
				setupPriceItem(priceLayout7,priceText7,priceYuan7, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, price,true);
				break;
			case 8:
				setupPriceItem(priceLayout8,priceText8,priceYuan8, R.drawable.shape_corner_redwhite_background, 0xfff82552,itemId, price,true);
				break;
			case 9:
				setupPriceItem(priceLayout9,priceText9,priceYuan9, R.drawable.shape_corner_redwhite_background,0xfff82552, itemId, price,true);
				break;
		}
	}

	/**
	 * The type parameter is a drawable resource id for the tile background, and color is an ARGB
	 * text colour used for both labels. Styling always happens, but navigation needs pay true and
	 * a positive price, so the reset calls, which pass 0 and false, never leave the screen.
	 */
	private void setupPriceItem(LinearLayout priceLayout,TextView priceText,TextView priceYuan,int type,int color,String itemId,int price,boolean pay){

		priceLayout.setBackgroundResource(type);
		priceText.setTextColor(color);
		priceYuan.setTextColor(color);

		if(pay && price > 0){
			// A null session map or a null or empty token sends the user to LoginActivity instead
			// of paying; the detail button in onClick uses the same check.
			if(UserSession.userInfo ==null || UserSession.userInfo.equals("") ||
					UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")){
				startActivity(new Intent(this,LoginActivity.class));
			}else{
				Intent intent = new Intent(this, PayWayStyleActivity.class);
				intent.putExtra("usernumber", userNumber);
				// The amount travels as a decimal string, so tier 9 sends "200". The "from" value
				// of "7" is also what this screen gives the record list, which sends it as
				// class_type.
				intent.putExtra("money", String.valueOf(price));
				intent.putExtra("itemId", itemId);
				intent.putExtra("from","7");
				startActivity(intent);
			}
		}
	}

	/**
	 * Every view is bound before any listener is attached and before selectPriceItem runs, because
	 * that call touches all nine layouts and label pairs and would throw on one not yet bound.
	 */
	private void initViews(){
		panicBuyingList = (RelativeLayout) findViewById(R.id.panicbuying_list);
	    leftReturnLayout = (RelativeLayout) findViewById(R.id.left_return_btn);
		rightTextButton = (TextView) findViewById(R.id.right_text_btn);
	    titleName = (TextView) findViewById(R.id.title_name);
		rightTextButton.setVisibility(View.VISIBLE);
		rightTextButton.setText(getResources().getString(R.string.the_detailed));
		titleName.setText(getResources().getString(R.string.qq_currency_recharge));
	    mobilePhone = (EditText) findViewById(R.id.mobile_phone);
	    
	    priceLayout1 = (LinearLayout) findViewById(R.id.the_text1_lay);
	    priceLayout2 = (LinearLayout) findViewById(R.id.the_text2_lay);
	    priceLayout3 = (LinearLayout) findViewById(R.id.the_text3_lay);
	    priceLayout4 = (LinearLayout) findViewById(R.id.the_text4_lay);
	    priceLayout5 = (LinearLayout) findViewById(R.id.the_text5_lay);
	    priceLayout6 = (LinearLayout) findViewById(R.id.the_text6_lay);
	    priceLayout7 = (LinearLayout) findViewById(R.id.the_text7_lay);
	    priceLayout8 = (LinearLayout) findViewById(R.id.the_text8_lay);
	    priceLayout9= (LinearLayout) findViewById(R.id.the_text9_lay);

	    priceText1 = (TextView) findViewById(R.id.text1);
	    priceText2 = (TextView) findViewById(R.id.text2);
	    priceText3 = (TextView) findViewById(R.id.text3);
	    priceText4 = (TextView) findViewById(R.id.text4);
	    priceText5 = (TextView) findViewById(R.id.text5);
	    priceText6 = (TextView) findViewById(R.id.text6);
	    priceText7 = (TextView) findViewById(R.id.text7);
	    priceText8 = (TextView) findViewById(R.id.text8);
	    priceText9= (TextView) findViewById(R.id.text9);
	    
	    priceYuan1= (TextView) findViewById(R.id.text1_yuan);
	    priceYuan2= (TextView) findViewById(R.id.text2_yuan);
	    priceYuan3= (TextView) findViewById(R.id.text3_yuan);
	    priceYuan4= (TextView) findViewById(R.id.text4_yuan);
	    priceYuan5= (TextView) findViewById(R.id.text5_yuan);
	    priceYuan6= (TextView) findViewById(R.id.text6_yuan);
		priceYuan7= (TextView) findViewById(R.id.text7_yuan);
		priceYuan8= (TextView) findViewById(R.id.text8_yuan);
		priceYuan9= (TextView) findViewById(R.id.text9_yuan);

		// PriceTextWatcher and GoodsClickListener are in this package and get the activity itself,
		// so they can reach package-visible fields such as canRecharge and userNumber.
		mobilePhone.addTextChangedListener(new PriceTextWatcher(this));
		panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new GoodsClickListener(this));

		leftReturnLayout.setOnClickListener(this);
		rightTextButton.setOnClickListener(this);
		priceLayout1.setOnClickListener(this);
	    priceLayout2.setOnClickListener(this);
	    priceLayout3.setOnClickListener(this);
	    priceLayout4.setOnClickListener(this);
	    priceLayout5.setOnClickListener(this);
	    priceLayout6.setOnClickListener(this);
	    priceLayout7.setOnClickListener(this);
	    priceLayout8.setOnClickListener(this);
	    priceLayout9.setOnClickListener(this);

		selectPriceItem(0,0,"");
	}

	/**
	 * A new dialog is built on each call. The back button calls this instead of finish(), so
	 * whether the screen closes depends on the two listeners, which both hold this activity.
	 */
	public void showConfirmDialog() {

		SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(this);
		builder.setMessage(getResources().getString(R.string.order_dialog_message));
		builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn2), new ConfirmPositiveListener(this));
		builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn), new ConfirmNegativeListener(this));
		builder.create().show();
	}

	/**
	 * A touch-down outside the focused EditText hides the soft keyboard before normal dispatch.
	 * Other actions go to the window and then to onTouchEvent, the default Activity path, which
	 * only adds onUserInteraction and only on touch-down.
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
			
			showConfirmDialog();
			
			break;
		// Each tile shrinks to 95% and selects only while canRecharge is true; otherwise the tap
		// is ignored with no feedback.
		case R.id.the_text1_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout1, 0.95f);
				selectPriceItem(1,itemPrice1,itemId1);
			}
			break;
		case R.id.the_text2_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout2, 0.95f);
				selectPriceItem(2,itemPrice2,itemId2);
			}
			break;
		case R.id.the_text3_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout3, 0.95f);
				selectPriceItem(3,itemPrice3,itemId3);
			}
			break;
		case R.id.the_text4_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout4, 0.95f);
				selectPriceItem(4,itemPrice4,itemId4);
			}
			break;

		case R.id.the_text5_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout5, 0.95f);
				selectPriceItem(5,itemPrice5,itemId5);
			}
			break;
		case R.id.the_text6_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout6, 0.95f);
				selectPriceItem(6,itemPrice6,itemId6);
			}
			break;
		case R.id.the_text7_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout7, 0.95f);
				selectPriceItem(7,itemPrice7,itemId7);
			}
			break;
		case R.id.the_text8_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout8, 0.95f);
				selectPriceItem(8,itemPrice8,itemId8);
			}
			break;
		case R.id.the_text9_lay:
			if(canRecharge){
				ViewAnimUtil.scaleView(priceLayout9, 0.95f);
				selectPriceItem(9,itemPrice9,itemId9);
			}
			break;
		// The history also needs a session token; "from" is "7", so the record list sends
		// class_type 7 with its request.
		case R.id.right_text_btn:
			ViewAnimUtil.scaleView(rightTextButton, 0.75f);
			
			if(UserSession.userInfo ==null || UserSession.userInfo.equals("") ||
					UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")){
				startActivity(new Intent(this,LoginActivity.class));
			}else{
				Intent intent = new Intent(this,RechargeRecordListActivity.class);
				intent.putExtra("from", "7");
				startActivity(intent);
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
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
