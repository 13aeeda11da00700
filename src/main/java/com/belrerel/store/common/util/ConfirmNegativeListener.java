/*
 * Opens the system Wi-Fi settings screen, started from the activity held in UserSession, when the
 * network-error view's button is tapped.
 */
package com.belrerel.store.common.util;

import android.content.Intent;
import android.view.View;

import session.UserSession;

class ConfirmNegativeListener implements View.OnClickListener {
	final NetworkUnworkView outer;

	ConfirmNegativeListener(NetworkUnworkView applicationFail) {
		outer = applicationFail;
	}

	@Override
	public void onClick(View v) {
		UserSession.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
}
