/*
 * Lets the user choose one of six flow data packages for a phone number and passes the choice on
 * to login or payment. The number comes from the contact picker or from typing into the input
 * field. RechargeType sets the contact button's icon and what a tap on it does, and flowEnabled
 * decides whether the tiles respond. A tap on an enabled tile restyles every tile through
 * selectFlow; styleFlowItem then opens LoginActivity when there is no session token, or
 * PayWayStyleActivity with the number, price and size. queryPhoneInfo and submitRecharge send
 * requests through ApiResponse to AttributionCallback and RechargeCallback.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cart.popup.SimpleDialog;
import app.shop.misc.KeyboardUtil;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import session.UserSession;
import api.ApiUrls;
import api.CommonParams;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store253.R;

import java.util.HashMap;

public class RechargeFlowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by the contact pick: "1" for an empty field, "2" for a 13-character number (which starts
     * the attribution query), "3" for any other non-empty number. In "3" the contact button clears
     * the field instead of opening the picker.
     */
    String RechargeType = "1";
    /**
     * The number that payment receives. A contact pick sets it from the contact's phone rows, with
     * all whitespace removed.
     */
    String contactNumber = "";
    String contactName = "";
    /**
     * While false, tile taps do nothing; in this class it is only ever set false, after a contact
     * pick.
     */
    boolean flowEnabled = false;
    boolean phoneChecked = false;

    private RelativeLayout leftReturnButton;
    private TextView rightTextButton;
    private TextView titleText;
    RelativeLayout panicBuyingList;
    private RelativeLayout contactPickLayout;
    ImageView contactIcon;
    EditText phoneInput;
    TextView attributionText;
    private LinearLayout flowLayout1;
    private LinearLayout flowLayout2;
    private LinearLayout flowLayout3;
    private LinearLayout flowLayout4;
    private LinearLayout flowLayout5;
    private LinearLayout flowLayout6;

    private TextView flowText1;
    private TextView flowText2;
    private TextView flowText3;
    private TextView flowText4;
    private TextView flowText5;
    private TextView flowText6;

    TextView priceText1;
    private TextView priceText2;
    private TextView priceText3;
    private TextView priceText4;
    private TextView priceText5;
    private TextView priceText6;

    /**
     * Tile n pairs flowSizeN with amountN. For example, tile 3 sends much "300M" and money "20" to
     * payment.
     */
    private String flowSize1 = "30M";
    private String flowSize2 = "100M";
    private String flowSize3 = "300M";
    private String flowSize4 = "500M";
    private String flowSize5 = "1G";
    private String flowSize6 = "2G";

    int amount1 = 5;
    private int amount2 = 10;
    private int amount3 = 20;
    private int amount4 = 30;
    private int amount5 = 50;
    private int amount6 = 70;

    @SuppressLint("HandlerLeak")
    Handler handler = new RechargeHandler(this);

    /**
     * An amount of 0 draws all six tiles grey and selects nothing. Any other amount first draws
     * all six in the red style with no action (isLogin false), then restyles the tile at position
     * with isLogin true; only that second call starts login or payment. A position outside 1 to 6
     * leaves just the restyle.
     */
    private void selectFlow(int position, int amount) {
        //初始化所有流量
        if (amount == 0) {
            styleFlowItem(flowLayout1, flowText1, priceText1, R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            styleFlowItem(flowLayout2, flowText2, priceText2, R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            styleFlowItem(flowLayout3, flowText3, priceText3, R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            styleFlowItem(flowLayout4, flowText4, priceText4, R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            styleFlowItem(flowLayout5, flowText5, priceText5, R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
            styleFlowItem(flowLayout6, flowText6, priceText6, R.drawable.shape_corner_white_background2, 0xff777777, "0M", 0, false);
        } else {
            styleFlowItem(flowLayout1, flowText1, priceText1, R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            styleFlowItem(flowLayout2, flowText2, priceText2, R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            styleFlowItem(flowLayout3, flowText3, priceText3, R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            styleFlowItem(flowLayout4, flowText4, priceText4, R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            styleFlowItem(flowLayout5, flowText5, priceText5, R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
            styleFlowItem(flowLayout6, flowText6, priceText6, R.drawable.shape_corner_redwhite_background, 0xfff82552, "0M", 0, false);
        }

        switch (position) {
            case 1:
                styleFlowItem(flowLayout1, flowText1, priceText1, R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize1, amount, true);
                break;
            case 2:
                styleFlowItem(flowLayout2, flowText2, priceText2, R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize2, amount, true);
                break;
            case 3:
                styleFlowItem(flowLayout3, flowText3, priceText3, R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize3, amount, true);
                break;
            case 4:
                styleFlowItem(flowLayout4, flowText4, priceText4, R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize4, amount, true);
                break;
            case 5:
                styleFlowItem(flowLayout5, flowText5, priceText5, R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize5, amount, true);
                break;
            case 6:
                styleFlowItem(flowLayout6, flowText6, priceText6, R.drawable.shape_corner_redwhite_background, 0xfff82552, flowSize6, amount, true);
                break;
        }
    }

    /**
     * Only the chosen package (isLogin with an amount) checks the session: without a token it
     * opens the login screen instead of payment.
     */
    private void styleFlowItem(
            LinearLayout flowLay, TextView flowText, TextView priceText, int lay_drawableId, int text_Color, String much, int money, boolean isLogin) {
        flowLay.setBackgroundResource(lay_drawableId);
        flowText.setTextColor(text_Color);
        priceText.setTextColor(text_Color);

        // A null or empty userInfo, or a null or empty token, counts as logged out.
        if (isLogin && money > 0 && (UserSession.userInfo == null || UserSession.userInfo.equals("")
                || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals(""))) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (isLogin && money > 0) {
            Intent payActivity = new Intent(this, PayWayStyleActivity.class);
            // Sends contactNumber, filled by the contact pick or by typing. The money goes as a
            // string and "from" is "5".
            payActivity.putExtra("usernumber", contactNumber);
            payActivity.putExtra("money", money + "");
            payActivity.putExtra("much", much);
            payActivity.putExtra("from", "5");
            startActivity(payActivity);
        }
    }

    private void initViews() {
        panicBuyingList = (RelativeLayout) findViewById(R.id.panicbuying_list);
        leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        rightTextButton = (TextView) findViewById(R.id.right_text_btn);
        titleText = (TextView) findViewById(R.id.title_name);

        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText(getResources().getString(R.string.the_detailed));

        titleText.setText(getResources().getString(R.string.flow_recharge));
        contactPickLayout = (RelativeLayout) findViewById(R.id.the_image);
        contactIcon = (ImageView) findViewById(R.id.image);
        phoneInput = (EditText) findViewById(R.id.mobile_phone);
        attributionText = (TextView) findViewById(R.id.the_attribution);
        flowLayout1 = (LinearLayout) findViewById(R.id.the_text1_lay);
        flowLayout2 = (LinearLayout) findViewById(R.id.the_text2_lay);
        flowLayout3 = (LinearLayout) findViewById(R.id.the_text3_lay);
        flowLayout4 = (LinearLayout) findViewById(R.id.the_text4_lay);
        flowLayout5 = (LinearLayout) findViewById(R.id.the_text5_lay);
        flowLayout6 = (LinearLayout) findViewById(R.id.the_text6_lay);

        flowText1 = (TextView) findViewById(R.id.text1);
        flowText2 = (TextView) findViewById(R.id.text2);
        flowText3 = (TextView) findViewById(R.id.text3);
        flowText4 = (TextView) findViewById(R.id.text4);
        flowText5 = (TextView) findViewById(R.id.text5);
        flowText6 = (TextView) findViewById(R.id.text6);

        priceText1 = (TextView) findViewById(R.id.text1_yuan);
        priceText2 = (TextView) findViewById(R.id.text2_yuan);
        priceText3 = (TextView) findViewById(R.id.text3_yuan);
        priceText4 = (TextView) findViewById(R.id.text4_yuan);
        priceText5 = (TextView) findViewById(R.id.text5_yuan);
        priceText6 = (TextView) findViewById(R.id.text6_yuan);

        // Typed changes go to PhoneTextWatcher, which gets this activity so it can update its
        // fields.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        leftReturnButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        contactPickLayout.setOnClickListener(this);
        flowLayout1.setOnClickListener(this);
        flowLayout2.setOnClickListener(this);
        flowLayout3.setOnClickListener(this);
        flowLayout4.setOnClickListener(this);
        flowLayout5.setOnClickListener(this);
        flowLayout6.setOnClickListener(this);
        // Starts with every tile grey.
        selectFlow(0, 0);
    }

    /**
     * Shown when the back button is tapped; both dialog listeners get this activity to act on it.
     */
    public void showOrderDialog() {
        SimpleDialog.SimpleBuilder builder = new SimpleDialog.SimpleBuilder(this);
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn2), new ConfirmDialogListener(this));

        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn), new CancelDialogListener(this));

        builder.create().show();
    }

    /**
     * phoneFlowSize is not sent to the server; it only reaches AttributionCallback. The request's
     * view is panicBuyingList.
     */
    public void queryPhoneInfo(String phone, String phoneFlowSize) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);

        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.phoneAttribution);
        final String QUERY_PHONE_INFO_JSON_INFO = JsonUtils.toJson(params);

        ApiResponse apiResponse = new ApiResponse("", this, panicBuyingList, QUERY_PHONE_INFO_JSON_INFO);
        apiResponse.execute(new AttributionCallback(this, apiResponse, phoneFlowSize));
    }

    /**
     * The token is read straight from UserSession.userInfo, so callers need a non-null session.
     * money goes to the server as an int, while payment gets it as a string. "interface" is put
     * last, so it overrides any common key of that name.
     */
    public void submitRecharge(String phone, String flow, int money, ViewGroup rootView) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("flow", flow);
        params.put("money", money);
        params.put("token", UserSession.userInfo.get("token"));
        params.put("lon", UserSession.longitude);
        params.put("lat", UserSession.latitude);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.flowRecharge);
        final String RECHARGE_JSON_INFO = JsonUtils.toJson(params);

        ApiResponse apiResponse = new ApiResponse("", this, rootView, RECHARGE_JSON_INFO);
        apiResponse.execute(new RechargeCallback(this, apiResponse, phone, money));
    }


    /**
     * On a down event this hides the keyboard when needed, then dispatches as usual. Other actions
     * go to the window and then to onTouchEvent, which are the same steps Activity's own dispatch
     * takes after its down-only user-interaction hook.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Skipped when the focused view is the contact button, whose "3" state shows the
            // keyboard itself.
            if (v != null && v.getId() != R.id.the_image && KeyboardUtil.isTouchOutsideEditText(v, event)) {
                KeyboardUtil.hideKeyboard(this, v);
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception while reading the contact is swallowed, so fields and views set before it
        // stay as they were.
        try {
            // requestCode is not checked; any OK result with data is read as a contact pick.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);
                // Each phone row overwrites the last, so a contact with several numbers ends up
                // with the last row returned.
                while (phone.moveToNext()) {
                    contactNumber = phone.getString(phone.getColumnIndex("data1"));
                    contactNumber = contactNumber.replaceAll("\\s", "");   // 去除空格
                    phoneInput.setText(contactNumber);
                }
                phone.close();
                // A new pick disables the tiles and draws them all grey.
                flowEnabled = false;
                selectFlow(0, 0);
                // A number of exactly 13 characters goes to state "2": the keyboard is hidden and
                // the attribution query runs, with contactName passed as its second argument.
                if (phoneInput.getText().toString().length() == 13) {
                    phoneInput.setSelection(phoneInput.getText().toString().length());
                    contactIcon.setImageResource(R.drawable.grzx_sjcz);

                    RechargeType = "2";
                    KeyboardUtil.hideKeyboard(RechargeFlowActivity.this, phoneInput);

                    attributionText.setVisibility(View.INVISIBLE);
                    queryPhoneInfo(contactNumber, contactName);
                } else if (phoneInput.getText() != null && phoneInput.getText().toString().length() != 0) {
                    phoneInput.setSelection(phoneInput.getText().toString().length());
                    contactIcon.setImageResource(R.drawable.close_press);

                    RechargeType = "3";
                    attributionText.setVisibility(View.VISIBLE);

                    KeyboardUtil.showKeyboard(RechargeFlowActivity.this, phoneInput);

                } else {
                    // An empty field returns to state "1".
                    contactIcon.setImageResource(R.drawable.grzx_sjcz);

                    RechargeType = "1";
                    attributionText.setVisibility(View.INVISIBLE);

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewAnimUtil.scaleView(leftReturnButton, 0.75f);
                showOrderDialog();
                break;
            case R.id.right_text_btn:
                ViewAnimUtil.scaleView(rightTextButton, 0.75f);

                // Same logged-out test as styleFlowItem; the record list opens with from "5".
                if (UserSession.userInfo == null || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent recordActivity = new Intent(this, RechargeRecordListActivity.class);
                    recordActivity.putExtra("from", "5");
                    startActivity(recordActivity);
                }
                break;
            case R.id.the_image:
                ViewAnimUtil.scaleView(contactPickLayout, 0.80f);
                // Request code 0 is what onActivityResult receives from the picker. In state "3"
                // the button clears the field and opens the keyboard instead.
                if (!RechargeType.equals("3")) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
                } else {
                    KeyboardUtil.showKeyboard(this, phoneInput);
                    phoneInput.setText("");
                }
                break;
            case R.id.the_text1_lay:
                // Each tile tap passes its own position and amount to selectFlow, which starts
                // login or payment.
                if (flowEnabled) {
                    ViewAnimUtil.scaleView(flowLayout1, 0.95f);
                    selectFlow(1, this.amount1);
                }
                break;
            case R.id.the_text2_lay:
                if (flowEnabled) {
                    ViewAnimUtil.scaleView(flowLayout2, 0.95f);
                    selectFlow(2, this.amount2);
                }
                break;
            case R.id.the_text3_lay:
                if (flowEnabled) {
                    ViewAnimUtil.scaleView(flowLayout3, 0.95f);
                    selectFlow(3, this.amount3);
                }
                break;
            case R.id.the_text4_lay:
                if (flowEnabled) {
                    ViewAnimUtil.scaleView(flowLayout4, 0.95f);
                    selectFlow(4, this.amount4);
                }
                break;
            case R.id.the_text5_lay:
                if (flowEnabled) {
                    ViewAnimUtil.scaleView(flowLayout5, 0.95f);
                    selectFlow(5, this.amount5);
                }
                break;
            case R.id.the_text6_lay:
                if (flowEnabled) {
                    ViewAnimUtil.scaleView(flowLayout6, 0.95f);
                    selectFlow(6, this.amount6);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.goto_flow_recharge_layout);

        // The theme is applied after setContentView and before initViews wires the views.
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
