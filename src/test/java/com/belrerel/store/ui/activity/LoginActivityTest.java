/*
 * Checks the login screen against the Server fixture: input validation toasts, a wrong and then a
 * right password, the show-password toggle, the register and reset links, and closing when a
 * session already exists. @Before resets the server, clears the session and builds a fresh screen.
 * submit() then fills that screen and clicks login.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import model.DataMap;
import session.UserSession;
import testutil.Account;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Account.type;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * This screen is rebuilt before each test, so every test starts logged out.
     */
    private LoginActivity login;

    @Before
    public void open() {
        Server.SERVER.base();
        UserSession.userInfo = null;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types both fields, clicks login and waits for either a toast or the screen finishing. It
     * returns the toast text, or null when login succeeded without one.
     */
    private String submit(String account, String password) {
        type(login, R.id.account, account);
        type(login, R.id.password, password);
        // Without this reset, the previous submit's toast would satisfy the wait at once and be
        // returned again.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        Server.await(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logsInTheSeedUserAfterAWrongPassword() {
        assertEquals(login.getString(R.string.password_error), submit(Account.PHONE, "654321"));
        assertFalse(login.isFinishing());

        // A successful login shows no toast, and the screen finishing is what ends the wait.
        assertEquals(null, submit(Account.PHONE, "123456"));
        assertTrue(login.isFinishing());
        assertEquals("Tester", UserSession.userInfo.get("nick"));
        assertFalse(UserSession.userInfo.get("token").isEmpty());
        // The account is saved in preferences under phone_account for a later login.
        assertEquals(Account.PHONE, PreferenceHelper.getInstance().getPreferences().getString("phone_account", ""));
        // The silent login keeps the password only as the request sends it.
        assertEquals(PasswordEncoder.encode("123456"), PreferenceHelper.getInstance().getPreferences().getString("pwd_account", ""));
    }

    @Test
    public void refusesBadInputAndAnUnknownUser() {
        assertEquals(login.getString(R.string.account_cannot_empty), submit("", "123456"));
        // Each call breaks one rule and gets that rule's toast. The rules are too short a number,
        // a character other than a digit, an empty password, a five-character password and a
        // password with a space.
        assertEquals(login.getString(R.string.toast_reminder_colourful12), submit("1380000", "123456"));
        assertEquals(login.getString(R.string.toast_reminder_colourful13), submit("1380000000#", "123456"));
        assertEquals(login.getString(R.string.toast_reminder_colourful14), submit(Account.PHONE, ""));
        assertEquals(login.getString(R.string.toast_reminder_colourful15), submit(Account.PHONE, "12345"));
        assertEquals(login.getString(R.string.toast_reminder_colourful16), submit(Account.PHONE, "123 456"));
        // A well-formed but unknown number passes the checks and is refused by the server.
        assertEquals(login.getString(R.string.user_doesnot_exist), submit("13899999999", "123456"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void showsThePasswordAndOpensRegisterAndReset() {
        EditText password = (EditText) login.findViewById(R.id.password);
        type(login, R.id.password, "secret1");
        CheckBox show = (CheckBox) login.findViewById(R.id.show_password);
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // Showing the password switches to plain text and leaves the cursor at the end, position 7
        // for "secret1".
        assertEquals(7, password.getSelectionStart());
        show.performClick();
        // A second click hides the password again.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.forget_password).performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePassWordActivity.class.getName(), reset.getComponent().getClassName());
        // The reset screen opens with type "2".
        assertEquals("2", reset.getStringExtra("type"));
    }

    @Test
    public void closesAtOnceWhenAlreadyLoggedIn() {
        UserSession.userInfo = new DataMap<String, String>();
        // Any session holding a token makes the screen finish during setup.
        UserSession.userInfo.put("token", "t");
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }
}
