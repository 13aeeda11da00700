/*
 * Passwords are changed through ChangePassWordActivity in two ways. One is a forgotten password
 * reset from the login screen; the other is a change by a logged-in user from settings.
 * Verification codes come from Account.smsCode after a get_code click. The server's stored
 * password is compared with PasswordEncoder.encode of the new one.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;
import testutil.Account;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Account.type;

@RunWith(RobolectricTestRunner.class)
public class ChangePassWordActivityTest {

    @Before
    public void start() {
        Server.SERVER.base();
        UserSession.userInfo = null;
    }

    /**
     * Toasts are cleared first, so the returned toast belongs to this click. && binds tighter than
     * ||, so the wait ends on any toast, or, for get_code only, once the button leaves its initial
     * label. A get_code that sends a code returns null, because it shows no toast.
     */
    private static String click(ChangePassWordActivity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        Server.await(() -> ShadowToast.getTextOfLatestToast() != null || id == R.id.get_code
                && !((TextView) screen.findViewById(R.id.get_code)).getText().toString()
                        .equals(screen.getString(R.string.account_get_code)));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The same password goes into both fields, so attempts differ only in the code or the password
     * length.
     */
    private static void fill(ChangePassWordActivity screen, String code, String password) {
        type(screen, R.id.verification_code, code);
        type(screen, R.id.password, password);
        type(screen, R.id.confirm_password, password);
    }

    @Test
    public void resetsAForgottenPasswordFromTheLoginScreen() {
        Account.newUser("13700000001", "oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        ChangePassWordActivity reset = Robolectric.buildActivity(ChangePassWordActivity.class, open).setup().get();

        type(reset, R.id.account, "13700000009");
        assertEquals(reset.getString(R.string.user_doesnot_exist), click(reset, R.id.get_code));
        type(reset, R.id.account, "13700000001");
        assertNull(click(reset, R.id.get_code));
        String code = Account.smsCode("13700000001");

        // The wrong code is picked to differ from the real one: "111111" if the sent code is
        // "000000", otherwise "000000".
        fill(reset, code.equals("000000") ? "111111" : "000000", "newpass1");
        assertEquals(reset.getString(R.string.verification_code_iswrong), click(reset, R.id.submit));
        fill(reset, code, "newpass1");
        assertEquals(reset.getString(R.string.password_changed), click(reset, R.id.submit));
        assertTrue(reset.isFinishing());
        assertEquals(PasswordEncoder.encode("newpass1"), Account.user("13700000001").get("pwd"));
        // Logging in with the new password shows the change works end to end.
        Account.login("13700000001", "newpass1");
    }

    @Test
    public void changesTheLoggedInUsersPasswordAndTheSavedOne() {
        Account.newUser("13700000002", "oldpass2");
        Account.login("13700000002", "oldpass2");
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        settings.findViewById(R.id.change_password).performClick();
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText phone = (EditText) change.findViewById(R.id.account);
        assertEquals("13700000002", phone.getText().toString());
        // Opened from settings, the phone is filled in and locked to the logged-in account.
        assertFalse(phone.isEnabled());

        // Only the sending matters here; the code is read from the server right after.
        click(change, R.id.get_code);
        fill(change, Account.smsCode("13700000002"), "short");
        // A five-character password is refused with toast_reminder_colourful15 even with a valid
        // code.
        assertEquals(change.getString(R.string.toast_reminder_colourful15), click(change, R.id.submit));
        fill(change, Account.smsCode("13700000002"), "newpass2");
        assertEquals(change.getString(R.string.password_changed), click(change, R.id.submit));
        // The password saved in preferences under pwd_account is replaced with the encoded new
        // one.
        assertEquals(PasswordEncoder.encode("newpass2"), PreferenceHelper.getInstance().getPreferences().getString("pwd_account", ""));
    }
}
