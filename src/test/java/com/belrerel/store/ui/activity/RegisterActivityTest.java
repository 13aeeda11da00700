/*
 * Robolectric tests fill in the register screen and check each outcome through the latest toast or
 * dialog. A new number gets an SMS code and a countdown on the get-code button, and a wrong code
 * is refused. The right code creates the account, logs it in, and saves the phone and the encoded
 * password in the preferences. A short or taken number and two differing passwords are each
 * refused with their own message.
 */
package com.belrerel.store.ui.activity;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import session.UserSession;
import testutil.Account;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Account.type;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity register;

    @Before
    public void open() {
        Server.SERVER.base();
        // The session user is cleared so the screen opens as for a guest.
        UserSession.userInfo = null;
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Clears old toasts, clicks, then waits for a toast, a dialog, or, for the get-code button,
     * the countdown to start; a null result means no toast, which the tests read as the click
     * passing.
     */
    private String click(int id) {
        ShadowToast.reset();
        register.findViewById(id).performClick();
        Server.await(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != null
                || id == R.id.get_code && !register.canResend);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registersWithTheSmsCodeThenLogsIn() {
        TextView getCode = (TextView) register.findViewById(R.id.get_code);
        // Ten digits, one short of the eleven used next, so the get-code click is refused.
        type(register, R.id.account, "1390000001");
        assertEquals(register.getString(R.string.toast_reminder_colourful12), click(R.id.get_code));

        type(register, R.id.account, "13900000001");
        assertNull(click(R.id.get_code));
        // The countdown shows 59 seconds left right after the code is sent.
        assertEquals("Resend in 59 s", getCode.getText().toString());
        String code = Account.smsCode("13900000001");

        // Picks whichever of two codes differs from the real one, so this attempt is always wrong.
        type(register, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.password, "abc12345");
        type(register, R.id.confirm_password, "abc12345");
        assertEquals(register.getString(R.string.verification_code_iswrong), click(R.id.register));

        type(register, R.id.verification_code, code);
        // A null toast means the register passed, and a welcome dialog then shows.
        assertNull(click(R.id.register));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Welcome! Your account is ready; log in to start shopping.",
                ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.positiveButton).performClick();
        Server.await(register::isFinishing);
        // The server must hold the encoded form of the password, the same value the encoder gives
        // on the client.
        assertEquals(PasswordEncoder.encode("abc12345"), Account.user("13900000001").get("pwd"));
        assertTrue(UserSession.userInfo.get("token").length() > 0);
        assertEquals("13900000001", PreferenceHelper.getInstance().getPreferences().getString("phone_account", ""));
        assertEquals(PasswordEncoder.encode("abc12345"), PreferenceHelper.getInstance().getPreferences().getString("pwd_account", ""));
    }

    @Test
    public void countsDownBeforeAnotherCodeAndRefusesTakenNumbers() {
        // The shared account's number is already registered, so no code is sent.
        type(register, R.id.account, Account.PHONE);
        assertEquals(register.getString(R.string.account_already_exists), click(R.id.get_code));

        type(register, R.id.account, "13900000002");
        click(R.id.get_code);
        assertTrue(!register.canResend);
        // After 30.5 s of simulated time the label reads 29 s left, i.e. 59 minus 30; 31 s more
        // runs past the end of the count, and the button can be used again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("Resend in 29 s", ((TextView) register.findViewById(R.id.get_code)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(register.getString(R.string.re_acquisition3),
                ((TextView) register.findViewById(R.id.get_code)).getText().toString());
        assertTrue(register.canResend);

        type(register, R.id.verification_code, "123456");
        type(register, R.id.password, "abc12345");
        // The confirm password differs from the password only in its last digit, which is refused
        // with its own message.
        type(register, R.id.confirm_password, "abc12346");
        assertEquals(register.getString(R.string.toast_reminder_colourful17), click(R.id.register));
    }
}
