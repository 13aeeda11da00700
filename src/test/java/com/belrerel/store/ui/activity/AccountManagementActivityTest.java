/*
 * A user is logged in through the Account helpers, and AccountManagementActivity is opened to
 * check the nickname, sex and level it loads. The nickname and sex are then edited through its
 * dialogs, and each change is confirmed in the server's stored user and in the in-memory session.
 * A second test follows the level and settings rows to their screens and checks that the screen
 * finishes when no one is logged in.
 */
package com.belrerel.store.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;
import testutil.Account;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {

    /**
     * UserSession.userInfo is static, so clearing it keeps one test's login from leaking into the
     * next.
     */
    @Before
    public void start() {
        Server.SERVER.base();
        UserSession.userInfo = null;
    }

    @Test
    public void showsTheAccountAndEditsNicknameAndSex() {
        Account.newUser("13600000001", "secret1");
        Account.login("13600000001", "secret1");
        AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        TextView nick = account.nickView;
        // The account loads asynchronously; a new user's nickname shows as their phone number.
        Server.await(() -> nick.getText().length() > 0);
        assertEquals("13600000001", nick.getText().toString());
        // A newly created user shows the_man as sex and "Silver" as level.
        assertEquals(account.getString(R.string.the_man), account.sexView.getText().toString());
        assertEquals("Silver", ((TextView) account.findViewById(R.id.account_level)).getText().toString());

        account.findViewById(R.id.account_nick_layout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.nick_input)).setText("");
        edit.findViewById(R.id.nick_submit).performClick();
        assertEquals(account.getString(R.string.cannot_be_empty2), ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.nick_input)).setText("Alice");
        edit.findViewById(R.id.nick_submit).performClick();
        Server.await(() -> nick.getText().toString().equals("Alice"));
        assertFalse(edit.isShowing());
        assertEquals("Alice", Account.user("13600000001").get("nick"));

        account.findViewById(R.id.account_sex_layout).performClick();
        // Item 1 of the sex list is the woman entry, which the server stores as "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Server.await(() -> account.sexView.getText().toString().equals(account.getString(R.string.the_woman)));
        assertEquals("2", Account.user("13600000001").get("sex"));
        // The session holds the nickname edited earlier, so a change updates the session and not
        // only the view.
        assertEquals("Alice", UserSession.userInfo.get("nick"));
    }

    @Test
    public void leadsToLevelsAndSettingsAndClosesWhenLoggedOut() {
        // This test logs into an existing account instead of creating one.
        Account.login(Account.PHONE, "123456");
        AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        account.findViewById(R.id.account_level_layout).performClick();
        assertEquals(UserLevelActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        account.findViewById(R.id.account_settings_layout).performClick();
        assertEquals(SetUpActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        UserSession.userInfo = null;
        // With the session cleared, building a new instance must leave it finishing.
        assertTrue(Robolectric.buildActivity(AccountManagementActivity.class).setup().get().isFinishing());
    }
}
