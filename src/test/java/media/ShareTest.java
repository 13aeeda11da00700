/*
 * Tests the share-to-earn screen: a logged-in user sees the share layout and, through the share
 * sheet, hands the app's chooser a text that ends in an invite link built from the server base and
 * the user's uid, while a screen opened with no user shows only a no-permission message.
 */
package media;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrerel.store.ui.activity.YKShareActivity;
import com.belrerel.store253.R;

import testutil.Account;
import testutil.Media;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Logs out after each test so the first test's login does not reach the second.
     */
    @After
    public void tearDown() {
        Media.logout();
    }

    @Test
    public void shareToEarnHandsTheUsersInviteLinkToTheShareSheet() {
        Server.SERVER.base();
        Account.login();
        YKShareActivity activity = Robolectric.buildActivity(YKShareActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.share_txt);
        Server.await(() -> info.getText().length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_layout).getVisibility());

        activity.findViewById(R.id.share_to_py_btn).performClick();
        // The share button opens a PopupWindow rather than a new screen, so the sheet is taken
        // from the application's record of the latest popup before one of its options is tapped.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.ll_wxfriend_circle).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Store has a big gift for you\nInvite a friend"));
        // The uid is read back from the server's user record for the seed phone, so the test does
        // not depend on how uids are assigned.
        assertTrue(text, text.endsWith(Server.SERVER.base() + "share/invite/" + Account.user(Account.PHONE).get("uid")));
    }

    @Test
    public void shareToEarnWithoutLoginShowsNoPermission() {
        Server.SERVER.base();
        // The session is cleared by hand instead of through a logout, so the screen opens with no
        // user info at all.
        session.UserSession.userInfo = null;
        YKShareActivity activity = Robolectric.buildActivity(YKShareActivity.class).setup().get();
        View none = activity.findViewById(R.id.no_permissions_text);
        Server.await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.share_to_py_btn).getVisibility());
    }
}
