/*
 * Each jump type is sent through JumpDispatcher.dispatchJump, and the test checks the simple name
 * of the screen it starts and, where a key is given, that the target string arrives in that extra.
 * Type 10 goes further: the home screen it starts is built, and its news columns are clicked or
 * counted once they load. Type 12 shows a coupon sheet against an anchor view. A claim from that
 * sheet, made while logged out, must lead to the login screen.
 */
package app.shop.misc;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store253.R;

import model.DataMap;
import session.UserSession;
import testutil.Home;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Home.screen;
import static testutil.Home.started;

/** Each jump type opens the screen the dispatcher names, with the target it was given (9 in NewsTest). */
@RunWith(RobolectricTestRunner.class)
public class JumpDispatcherTest {

    @Test
    public void eachJumpTypeOpensItsScreen() {
        // Each dispatch is read back with started(activity) straight after it, so every check sees
        // the intent that this dispatch produced.
        FragmentActivity activity = Home.activity();
        // The logged-out state is what makes the coupon claim at the end lead to LoginActivity.
        UserSession.userInfo = new DataMap<>(); // logged out, as at the app's start
        // Each row holds the jump type, the target, the expected screen and the extra key that
        // should carry the target, or null where no extra is checked. For example, {"3", "2",
        // "GoodsDetailsActivity", "gid"} expects GoodsDetailsActivity with "2" under "gid".
        String[][] jumps = {
                {"1", "http://127.0.0.1/page", "HtmlGraphicDetailsActivity", "strUrl"},
                {"2", "4", "ClassifyGoodsListActivity", "cid"},
                {"3", "2", "GoodsDetailsActivity", "gid"},
                {"4", "http://127.0.0.1/v.mp4", "KSYVideoPlayerFullScreenActivity", null},
                {"7", "", "LoginActivity", null},
                {"11", "5", "HomeToHomeActivity", null},
                {"13", "", "GoodsSupplierListActivity", null},
                {"14", "9", "SugooHomeActivity", "suid"},
        };
        for (String[] jump : jumps) {
            // The anchor argument is null for these types; only the type 12 dispatch below is
            // given a view.
            JumpDispatcher.dispatchJump(activity, Integer.parseInt(jump[0]), jump[1], null);
            Intent next = started(activity);
            assertEquals(jump[2], screen(next));
            if (jump[3] != null) {
                // The video, login, home and supplier rows check the screen alone.
                assertEquals(jump[1], next.getStringExtra(jump[3]));
            }
        }

        // The news tab: the home screen opens on the news page, whose columns open the news.
        JumpDispatcher.dispatchJump(activity, 10, "7", null);
        // Type 10 with "7" starts HomeActivity and records its choices in preferences rather than
        // in the intent: the column id under Jump_News_Ncid and "55" under enter_home_page_mid.
        Intent newsTab = started(activity);
        assertEquals("HomeActivity", screen(newsTab));
        assertEquals("7", PreferenceHelper.getInstance().getPreferences().getString("Jump_News_Ncid", ""));
        assertEquals("55", PreferenceHelper.getInstance().getPreferences().getString("enter_home_page_mid", ""));
        // The home screen is built from that same intent, and its columns load asynchronously, so
        // the container is polled until three are attached.
        HomeActivity home = Start.home(newsTab);
        ViewGroup columns = (ViewGroup) home.findViewById(R.id.home_container);
        Server.await(() -> columns.getChildCount() == 3);
        GridView topics = (GridView) columns.getChildAt(1).findViewById(R.id.mygrid);
        // The first topic of the second column is clicked, and the news it opens must carry nid
        // "2".
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.recommended_column_item_lay).performClick();
        Intent story = started(home);
        assertEquals("NewsDetailsActivity", screen(story));
        assertEquals("2", story.getStringExtra("nid"));
        // The stories column (8) shows its own top story.
        JumpDispatcher.dispatchJump(activity, 10, "8", null);
        HomeActivity stories = Start.home(started(activity));
        ViewGroup storyColumns = (ViewGroup) stories.findViewById(R.id.home_container);
        Server.await(() -> storyColumns.getChildCount() == 3);
        assertEquals(1, ((ViewPager) storyColumns.getChildAt(0).findViewById(R.id.viewpager)).getAdapter().getCount());

        // The coupon sheet: a logged-out user sees the coupons, and a claim asks for a login.
        View anchor = new View(activity);
        // The anchor must be attached to a window before a popup can be shown against it.
        activity.setContentView(anchor);
        JumpDispatcher.dispatchJump(activity, 12, "", anchor);
        // dispatchJump returns nothing, so the sheet is taken from Robolectric's record of the
        // latest popup window.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView coupons = (ListView) sheet.getContentView().findViewById(R.id.listview);
        // The coupon list's adapter is set only once its data arrives, so it is polled.
        Server.await(() -> coupons.getAdapter() != null);
        TextView claim = (TextView) coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.coupon_operate_tv);
        assertEquals("Claim", claim.getText().toString());
        claim.performClick();
        assertEquals("LoginActivity", screen(started(activity)));
    }
}
