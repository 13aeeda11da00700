package app.shop.misc;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrerel.store.common.util.PreferenceHelper;

import testutil.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Home.screen;
import static testutil.Home.started;

/** Each jump type opens the screen the dispatcher names, with the target it was given. */
@RunWith(RobolectricTestRunner.class)
public class JumpDispatcherTest {

    @Test
    public void eachJumpTypeOpensItsScreen() {
        FragmentActivity activity = Home.activity();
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
            JumpDispatcher.dispatchJump(activity, Integer.parseInt(jump[0]), jump[1], null);
            Intent next = started(activity);
            assertEquals(jump[2], screen(next));
            if (jump[3] != null) {
                assertEquals(jump[1], next.getStringExtra(jump[3]));
            }
        }

        JumpDispatcher.dispatchJump(activity, 10, "7", null);
        assertEquals("HomeActivity", screen(started(activity)));
        assertEquals("7", PreferenceHelper.getInstance().getPreferences().getString("Jump_News_Ncid", ""));
        assertEquals("55", PreferenceHelper.getInstance().getPreferences().getString("enter_home_page_mid", ""));

        View anchor = new View(activity);
        activity.setContentView(anchor);
        JumpDispatcher.dispatchJump(activity, 12, "", anchor);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
