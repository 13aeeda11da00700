/*
 * Shows the logged-in user's account rows and sends edits to the server. onResume closes the
 * screen when the session has no token. Otherwise it fills the avatar and level from
 * UserSession.userInfo and logs in again with the saved phone and password, so
 * AccountManagementLoadCallback can refresh the rows. Tapping a row opens a dialog through
 * openDialog, which records it in loadingDialog and loadingImage. The sex choice calls
 * updateAccount directly, and the avatar and nickname dialogs hand their views to separate
 * listener classes. Each updateAccount result goes to AccountManagementCallback.
 */
package com.belrerel.store.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.shop.misc.ViewAnimUtil;
import app.task.AddressResponse;
import app.task.LoginRequest;
import image.ImageLoader;
import session.DeviceInfo;
import session.UserSession;

/**
 * The logged-in user's account: avatar, nickname, sex, level and phone, each row editable where
 * the server allows; the settings row leads to SetUpActivity.
 */
public class AccountManagementActivity extends BaseActivity implements View.OnClickListener {

	TextView nickView;
	TextView sexView;
	private TextView levelView;
	private ImageView avatarView;
	private ImageView defaultAvatarView;
	/** The dialog whose update is on its way, and its animated content; closed when it succeeds. */
	Dialog loadingDialog;
	View loadingImage;
	/**
	 * Held apart from loadingDialog and loadingImage, which the next openDialog call overwrites.
	 */
	Dialog photoDialog;
	View maskView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpTitleBar(R.layout.account_management_layout, R.string.account_management);
		nickView = (TextView) findViewById(R.id.account_nick);
		sexView = (TextView) findViewById(R.id.account_sex);
		levelView = (TextView) findViewById(R.id.account_level);
		avatarView = (ImageView) findViewById(R.id.account_avatar);
		defaultAvatarView = (ImageView) findViewById(R.id.account_avatar_default);
		((TextView) findViewById(R.id.account_phone)).setText(
				PreferenceHelper.getInstance().getPreferences().getString("phone_account", ""));
		findViewById(R.id.account_avatar_layout).setOnClickListener(this);
		findViewById(R.id.account_nick_layout).setOnClickListener(this);
		findViewById(R.id.account_sex_layout).setOnClickListener(this);
		findViewById(R.id.account_level_layout).setOnClickListener(this);
		findViewById(R.id.account_settings_layout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing or empty token means nobody is logged in, so the screen closes; the return
		// keeps a null userInfo from being read below.
		if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null
				|| UserSession.userInfo.get("token").equals("")) {
			finish();
			return;
		}
		String logo = UserSession.userInfo.get("clogo");
		// A null or empty clogo shows the default picture view instead; displayImage still
		// receives the value as it is.
		boolean hasLogo = logo != null && logo.length() != 0;
		avatarView.setVisibility(hasLogo ? View.VISIBLE : View.GONE);
		defaultAvatarView.setVisibility(hasLogo ? View.GONE : View.VISIBLE);
		ImageLoader.displayImage(logo, avatarView, ImageView.ScaleType.CENTER_CROP);
		levelView.setText(UserSession.userInfo.get("levelname"));
		// Runs on every resume, so coming back from another screen reloads the account.
		loadAccountInfo();
	}

	/** Logs in again with the saved account, which refreshes the session and the rows. */
	void loadAccountInfo() {
		// Uses the same phone_account and pwd_account keys that ChangePassWordActivity rewrites
		// after a password change, so this login follows the new password.
		String phone = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
		String password = PreferenceHelper.getInstance().getPreferences().getString("pwd_account", "");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("pwd", password);
		map.put("phoneInfo", DeviceInfo.getInfo(this).toString());
		map.putAll(CommonParams.getParams());
		// interface is put after the common parameters, so none of them can replace it.
		map.put("interface", ApiUrls.login);
		LoginRequest request = new LoginRequest("", this, null, JsonUtils.toJson(map), phone);
		request.execute(new AccountManagementLoadCallback(this, request));
	}

	/** type 1 nickname, 2 avatar ("" for the default picture), 3 sex ("1" man, "2" woman). */
	void updateAccount(int type, String value) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The type is sent as a string; for example, choosing woman sends type "3" with value "2".
		map.put("type", String.valueOf(type));
		map.put("value", value);
		AddressResponse request = new AddressResponse("", this, null, CommonParams.body(map, ApiUrls.UPDATE_ACCOUNT));
		request.execute(new AccountManagementCallback(this, request));
	}

	/** Shows a dialog of the given layout, fading its content in; it becomes the loading dialog. */
	private Dialog openDialog(int layout) {
		Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(layout);
		// Overwriting loadingDialog means only the most recently opened dialog is the one tracked
		// for closing.
		loadingDialog = dialog;
		// Every layout passed in must contain a dialog_mask view, or findViewById returns null and
		// startAnimation throws.
		loadingImage = dialog.findViewById(R.id.dialog_mask);
		// Fades the content from fully transparent to opaque over 300 ms.
		Animation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(300);
		loadingImage.startAnimation(fade);
		dialog.show();
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_avatar_layout:
			ViewAnimUtil.scaleView(v, 0.95f);
			photoDialog = openDialog(R.layout.dialog_account_photo);
			// maskView keeps the photo dialog's content even after a later dialog replaces
			// loadingImage.
			maskView = loadingImage;
			// Each option gets its own listener with its own code: "1" for the album, "3" for the
			// camera and "2" for the default picture.
			photoDialog.findViewById(R.id.photo_album).setOnClickListener(
					new AccountManagementPhotoClickListener(this, "1", defaultAvatarView, avatarView));
			photoDialog.findViewById(R.id.photo_camera).setOnClickListener(
					new AccountManagementPhotoClickListener(this, "3", defaultAvatarView, avatarView));
			photoDialog.findViewById(R.id.photo_default).setOnClickListener(
					new AccountManagementPhotoClickListener(this, "2", defaultAvatarView, avatarView));
			break;
		case R.id.account_nick_layout: {
			ViewAnimUtil.scaleView(v, 0.95f);
			Dialog dialog = openDialog(R.layout.dialog_account_nick);
			EditText input = (EditText) dialog.findViewById(R.id.nick_input);
			// The field starts with the nickname shown now, so submitting it unchanged resends the
			// same name.
			input.setText(nickView.getText());
			dialog.findViewById(R.id.nick_submit).setOnClickListener(new AccountSubmitClickListener(this, input));
		}
			break;
		case R.id.account_sex_layout:
			ViewAnimUtil.scaleView(v, 0.95f);
			// The sex picker is a plain AlertDialog, so clearing these keeps an earlier dialog
			// from being treated as this update's loading dialog.
			loadingDialog = null;
			loadingImage = null;
			new AlertDialog.Builder(this).setItems(
					new String[]{getString(R.string.the_man), getString(R.string.the_woman)},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is 0 for the man and 1 for the woman, so the value sent is "1"
							// or "2", as updateAccount expects.
							updateAccount(3, String.valueOf(which + 1));
						}
					}).show();
			break;
		case R.id.account_level_layout:
			startActivity(new Intent(this, UserLevelActivity.class));
			break;
		case R.id.account_settings_layout:
			startActivity(new Intent(this, SetUpActivity.class));
			break;
		}
	}
}
