/*
 * Fills a profile header with an avatar, account name, level badge and role badge, and routes taps
 * to account, points, level or role-specific screens. setPosition tints the header, calls
 * refreshView to fill the widgets from UserSession and saved preferences, then wires six tap
 * targets to PersonalItemClickListener numbers. refreshView and navigateByRole both branch on
 * AppFormats.appFormat 160 first and then on ctype "4", "3" or any other value, so the role
 * badge's text matches the screen it opens. Only refreshView also checks the stored userGroup.
 * Every navigation requires a session token and opens the login screen without one.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.AccountManagementActivity;
import com.belrerel.store.ui.activity.IntegralHomeActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.UserLevelActivity;
import com.belrerel.store.ui.activity.distribution.DistributionManagementActivity;
import com.belrerel.store.ui.activity.distribution.FranchiseManagementActivity;
import com.belrerel.store.ui.activity.distribution.TermsConditionsActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperBindingProductActivity;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import config.AppFormats;
import session.UserSession;
import image.ImageLoader;
import model.DataMap;

@SuppressLint("NewApi")
public class ColumnViewPersonalCenter extends LinearLayout {

	/**
	 * Kept from the constructor and used for every Intent this view starts.
	 */
	private Context context;
	private RelativeLayout headLayout;
	private TextView accountNumText;
	private RoundImageView headImage;
	private TextView vipText;
	private TextView joinallyText;
	private TextView integralText;
	private LinearLayout accountLayout;
	private LinearLayout joinallyLayout;

	public ColumnViewPersonalCenter(Context context) {
		super(context);
		this.context = context;
		initLayout(context);
	}

	public ColumnViewPersonalCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout(context);
	}

	public ColumnViewPersonalCenter(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout(context);

	}

	/**
	 * Holds a fixed menu number and the view to animate. The 10000 default is always overwritten
	 * in the constructor.
	 */
	class PersonalItemClickListener implements OnClickListener {
		private int position = 10000;
		private View view;

		public PersonalItemClickListener(int position, View view) {
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			onMenuItemClick(position, view);
		}

	}

	/**
	 * nextData is kept across setPosition calls. userGroup is reread from preferences in every
	 * refreshView and is "" when nothing is stored.
	 */
	private DataMap<String, Object> nextData = null;
	private String userGroup = "";

	/**
	 * Numbers 1 to 3 (account text, account row, avatar) all open account management, but the
	 * avatar shrinks only to 0.95 rather than 0.9. 4 goes through navigateByRole, 5 opens the
	 * points home and 6 opens the level screen. Any other number does nothing.
	 */
	private void onMenuItemClick(int type, View view) {
		switch (type) {
		case 1:
			ViewAnimUtil.scaleView(view, 0.9f);
			startTargetActivity(AccountManagementActivity.class);
			break;
		case 2:
			ViewAnimUtil.scaleView(view, 0.9f);
			startTargetActivity(AccountManagementActivity.class);
			break;
		case 3:
			ViewAnimUtil.scaleView(view, 0.95f);
			startTargetActivity(AccountManagementActivity.class);
			break;
		case 4:
			ViewAnimUtil.scaleView(view, 0.9f);
			navigateByRole();
			break;
		case 5:
			ViewAnimUtil.scaleView(view, 0.9f);
			startTargetActivity(IntegralHomeActivity.class);
			break;
		case 6:
			ViewAnimUtil.scaleView(view, 0.9f);
			startTargetActivity(UserLevelActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates straight into this view, with no style container, so every widget is found on this.
	 * No data is bound and no listener is set until setPosition runs.
	 */
	private void initLayout(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.column_lay_personal_center, this);
		headLayout = (RelativeLayout) findViewById(R.id.mycenter_head);
		headImage = (RoundImageView) findViewById(R.id.mycenter_head_image);
		accountNumText = ((TextView) findViewById(R.id.mycenter_head_account_num));
		accountLayout = (LinearLayout) findViewById(R.id.the_account);

		joinallyLayout = (LinearLayout) findViewById(R.id.the_joinally_layout);
		joinallyText = (TextView) findViewById(R.id.the_joinally);
		integralText = (TextView) findViewById(R.id.the_integral);
		vipText = (TextView) findViewById(R.id.the_vip);
	}

	/**
	 * Also treats an empty map or a zero-length token as logged out. In that case the role and
	 * account rows are hidden, the default avatar drawable is set and the login/register prompt
	 * replaces the account name.
	 */
	public void refreshView() {
		userGroup = PreferenceHelper.getInstance().getPreferences()
				.getString("userGroup", "");
		if (UserSession.userInfo == null ||
				UserSession.userInfo.size() == 0 ||
				UserSession.userInfo.equals("") ||
				UserSession.userInfo.get("token") == null ||
				UserSession.userInfo.get("token").equals("") ||
				UserSession.userInfo.get("token").length() == 0) {
			joinallyLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			headImage.setImageDrawable(getResources().getDrawable(
					(R.drawable.grzx_tx)));
			accountNumText.setText(getResources().getString(
					R.string.the_login_register));
		} else {
			accountLayout.setVisibility(View.VISIBLE);
			// The account name defaults to the stored "phone_account" and is replaced by nick when
			// nick is non-empty. With an empty nick and no stored account, the text becomes empty.
			String account_num = PreferenceHelper.getInstance().getPreferences()
					.getString("phone_account", "");
			if (UserSession.userInfo.get("nick") != null &&
					!UserSession.userInfo.get("nick").equals("") &&
					UserSession.userInfo.get("nick").length() != 0) {
				account_num = UserSession.userInfo.get("nick");
			}
			accountNumText.setText(account_num);
			// The avatar is loaded only when clogo is non-empty. Otherwise headImage keeps
			// whatever it showed before, such as the default from an earlier logged-out refresh.
			if (UserSession.userInfo.get("clogo") != null &&
					!UserSession.userInfo.get("clogo").equals("") &&
					UserSession.userInfo.get("clogo").length() != 0) {
				ImageLoader.displayImage(UserSession.userInfo.get("clogo"), headImage,
						ImageView.ScaleType.CENTER_CROP);
			}
			joinallyLayout.setVisibility(View.VISIBLE);
			// vipText is shown with the levelname, and hidden when the levelname is empty.
			if (UserSession.userInfo.get("levelname") != null &&
					!UserSession.userInfo.get("levelname").equals("") &&
					UserSession.userInfo.get("levelname").length() != 0) {
				vipText.setVisibility(View.VISIBLE);
				vipText.setText(UserSession.userInfo.get("levelname"));
			} else {
				vipText.setVisibility(View.GONE);
			}
			// Format 160 always shows the merchant badge, whatever userGroup or ctype says.
			if (AppFormats.appFormat == 160) {
				joinallyText.setVisibility(View.VISIBLE);
				joinallyText.setBackgroundResource(R.drawable.wd_jmd2x);
				joinallyText.setText(getResources().getString(
						R.string.merchant_management));
			} else {
				// Outside format 160 the badge shows only for userGroup "2". ctype "4" gives the
				// franchise label, "3" the shop-assistant label, and any other or missing ctype
				// the consumer label, each with its own background.
				if (userGroup != null && userGroup.equals("2")) {
					joinallyText.setVisibility(View.VISIBLE);
					if (UserSession.userInfo.get("ctype") != null &&
							UserSession.userInfo.get("ctype").length() != 0) {
						if (UserSession.userInfo.get("ctype").equals("4")) {
							joinallyText
									.setBackgroundResource(R.drawable.wd_jmd2x);
							joinallyText.setText(getResources().getString(
									R.string.franchise_store));
						} else if (UserSession.userInfo.get("ctype").equals("3")) {
							joinallyText
									.setBackgroundResource(R.drawable.wd_dy2x);
							joinallyText.setText(getResources().getString(
									R.string.shop_assistant));
						} else {
							joinallyText
									.setBackgroundResource(R.drawable.wd_ptyh2x);
							joinallyText.setText(getResources().getString(
									R.string.domestic_consumer));
						}
					} else {
						joinallyText.setBackgroundResource(R.drawable.wd_ptyh2x);
						joinallyText.setText(getResources().getString(
								R.string.domestic_consumer));
					}
				} else {
					joinallyText.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Opens targetActivity when the session has a token, else the login screen. No extras are
	 * passed.
	 */
	public void startTargetActivity(Class targetActivity) {
		if (UserSession.userInfo != null &&
				!UserSession.userInfo.equals("") &&
				UserSession.userInfo.get("token") != null &&
				!UserSession.userInfo.get("token").equals("")) {
			Intent intent = new Intent(context, targetActivity);
			context.startActivity(intent);
		} else {
			Intent intent=new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 判断用户角色，导航至对应的管理页面
	 */
	public void navigateByRole() {
		// Routing matches the badge built in refreshView. Format 160 opens shopkeeper product
		// binding. Otherwise ctype "4" opens franchise management, "3" opens distribution
		// management, and any other or missing ctype opens the terms screen.
		if (UserSession.userInfo != null &&
				!UserSession.userInfo.equals("") &&
				UserSession.userInfo.get("token") != null &&
				!UserSession.userInfo.get("token").equals("")) {
			if (AppFormats.appFormat == 160) {
				Intent intent = new Intent(context,
						ShopkeeperBindingProductActivity.class);
				context.startActivity(intent);
			} else {
				if (UserSession.userInfo.get("ctype") != null &&
						UserSession.userInfo.get("ctype").length() != 0) {
					if (UserSession.userInfo.get("ctype").equals("4")) {
						Intent intent = new Intent(context,
								FranchiseManagementActivity.class);
						context.startActivity(intent);
					} else if (UserSession.userInfo.get("ctype").equals("3")) {
						Intent intent = new Intent(context,
								DistributionManagementActivity.class);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								TermsConditionsActivity.class);
						context.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(context,
							TermsConditionsActivity.class);
					context.startActivity(intent);
				}
			}
		} else {
			Intent intent=new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * The widgets come from UserSession and preferences, not from data. The map only updates
	 * nextData, and a non-numeric mid still throws NumberFormatException in the parse. Each call
	 * replaces all six listeners with new ones.
	 */
	public void setPosition(DataMap<String, Object> data) {
		headLayout.setBackgroundColor(UserSession.themeColor);
		int mid;
		if (data != null && data.size() != 0) {
			if (data.get("next") != null && !data.get("next").equals("")) {
				// Unchecked cast: a "next" value that is not a DataMap throws ClassCastException.
				nextData = (DataMap<String, Object>) data.get("next");// 根据key值来获取value值
			}
			if (nextData != null && nextData.size() != 0
					&& nextData.get("mid") != null
					&& !nextData.get("mid").equals("")) {
				mid = (int) Float.parseFloat(nextData.get("mid").toString());
			}
		}

		// Refreshes before wiring, so a tap after this call acts on a view that already reflects
		// the current session.
		refreshView();
		accountNumText.setOnClickListener(new PersonalItemClickListener(1,
				accountNumText));
		accountLayout.setOnClickListener(new PersonalItemClickListener(2,
				accountLayout));
		headImage.setOnClickListener(new PersonalItemClickListener(3,
				headImage));
		joinallyText.setOnClickListener(new PersonalItemClickListener(4,
				joinallyText));
		integralText.setOnClickListener(new PersonalItemClickListener(5,
				integralText));
		vipText.setOnClickListener(new PersonalItemClickListener(6, vipText));
		invalidate();

	}

}
