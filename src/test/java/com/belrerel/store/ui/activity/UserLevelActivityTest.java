/*
 * Tests the screen that lists membership levels and marks the signed-in user's own level. The
 * @Before method calls Server.SERVER.base() and clears UserSession.userInfo, so each test starts
 * logged out and then logs in itself.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import session.UserSession;
import testutil.Account;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserLevelActivityTest {

    @Before
    public void start() {
        Server.SERVER.base();
        UserSession.userInfo = null;
    }

    @Test
    public void listsTheLevelsAndMarksTheUsersOwn() {
        Account.login(Account.PHONE, "123456");
        UserLevelActivity levels = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
        // Three level rows are inflated once the response arrives, in the order Bronze, Silver and
        // so on.
        Server.await(() -> levels.levelListLayout.getChildCount() == 3);
        View silver = levels.levelListLayout.getChildAt(1);
        // Only the user's own level gets the "(your level)" suffix; its threshold line reads "From
        // ¥500 spent".
        assertEquals("Silver (your level)", ((TextView) silver.findViewById(R.id.user_level_name)).getText().toString());
        assertEquals("From ¥500 spent", ((TextView) silver.findViewById(R.id.user_level_yuan)).getText().toString());
        assertEquals("Bronze", ((TextView) levels.levelListLayout.getChildAt(0).findViewById(R.id.user_level_name)).getText().toString());

        levels.backButton.performClick();
        assertTrue(levels.isFinishing());
    }

    @Test
    public void showsNoLevelForAnUnknownSession() {
        Account.login(Account.PHONE, "123456");
        // Replacing the token with a value the server does not accept makes the level request fail
        // for this session.
        UserSession.userInfo.put("token", "expired");
        UserLevelActivity levels = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
        Server.await(() -> !levels.dataLoaded);
        // On that failure the level list stays hidden and the single level-name view is shown
        // instead.
        assertEquals(View.GONE, levels.levelListLayout.getVisibility());
        assertEquals(View.VISIBLE, levels.levelNameView.getVisibility());
    }
}
