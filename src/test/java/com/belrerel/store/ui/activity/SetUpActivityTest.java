/*
 * A Robolectric test of the settings screen's logout: cancelling the confirm dialog keeps the
 * session, while confirming finishes the screen, clears the session user, blanks the saved phone,
 * password and user group, and records a logout event.
 */
package com.belrerel.store.ui.activity;

import android.app.Dialog;

import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import analytics.Analytics;
import session.UserSession;
import testutil.Account;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    @Before
    public void start() {
        Server.SERVER.base();
        UserSession.userInfo = null;
    }

    @Test
    public void logsOutAfterConfirmingAndNotOnCancel() {
        Account.login(Account.PHONE, "123456");
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // The event count is taken first, so the check reads the event logged by this logout and
        // not an earlier one.
        int before = Analytics.events.size();

        settings.findViewById(R.id.logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog and keep both the screen and the token.
        ask.findViewById(R.id.negativeButton).performClick();
        assertFalse(ask.isShowing());
        assertFalse(settings.isFinishing());
        assertTrue(UserSession.userInfo.get("token").length() > 0);

        settings.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(settings.isFinishing());
        assertNull(UserSession.userInfo);
        // The default x would come back for a missing key, so each check proves the key is present
        // and blank.
        assertEquals("", PreferenceHelper.getInstance().getPreferences().getString("phone_account", "x"));
        assertEquals("", PreferenceHelper.getInstance().getPreferences().getString("pwd_account", "x"));
        assertEquals("", PreferenceHelper.getInstance().getPreferences().getString("userGroup", "x"));
        assertEquals("logout", Analytics.events.get(before));
    }
}
