/*
 * Lays out the settings screen under its title bar and shows the installed version name. It routes
 * the two option rows: the password row opens ChangePassWordActivity with type "1". The logout row
 * asks for confirmation in a SimpleDialog whose buttons are handled by SetUpLogoutListener and
 * SetUpDismissListener.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrerel.store253.R;

import app.cart.popup.SimpleDialog;
import app.shop.misc.ViewAnimUtil;

/**
 * Settings: the app's version, changing the password and logging out (after a confirmation).
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpTitleBar(R.layout.set_up_layout, R.string.set_up);
		// If the lookup of this app's own package fails, the version row is hidden instead of
		// being left blank.
		try {
			((TextView) findViewById(R.id.version_name)).setText(
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			findViewById(R.id.version_name).setVisibility(View.GONE);
		}
		findViewById(R.id.change_password).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password: {
			Intent intent = new Intent(this, ChangePassWordActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		}
			break;
		case R.id.logout:
			// Logging out happens only when the dialog's positive button is pressed; this branch
			// only builds and shows the dialog.
			ViewAnimUtil.scaleView(v, 0.95f);
			new SimpleDialog.SimpleBuilder(this).setMessage(R.string.logout_confirm)
					.setPositiveButton(R.string.logout, new SetUpLogoutListener(this))
					.setNegativeButton(R.string.cancel, new SetUpDismissListener(this))
					.create().show();
			break;
		}
	}
}
