/*
 * Hosts the category fragment for home module 95 in the Home helper's activity. It checks the
 * title and that the fragment builds one pager page per shop, each loading its goods. It also
 * checks that the category popup's second tag moves the pager to the second page, and that after a
 * detach and attach the rebuilt view still has both pages.
 */
package app.home;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import testutil.Home;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab: its shops as tabs over their pages, switched from the tab row or the popup. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoryFragmentTest {

    @Test
    public void shopsShowAsTabsOverTheirGoodsAndThePopupSwitchesThem() {
        FragmentActivity activity = Home.activity();
        HomeCategoryFragment fragment = HomeCategoryFragment.newInstance(JsonUtils.toJson(Home.module("95")));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs work the fragment posted to the main looper while it was being added.
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.getView();
        assertTrue(Start.withText(root.findViewById(R.id.home_page_title), "Shops") != null);

        ViewPager pager = root.findViewById(R.id.view_pager_platform);
        assertEquals(2, pager.getAdapter().getCount());
        // Goods arrive from the server after the page shows, so this waits for the first shop's
        // goods.
        Server.await(() -> Start.withText(pager, "Red Fuji Apples 1kg") != null);

        root.findViewById(R.id.icon_category).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup tags = popup.getContentView().findViewById(R.id.platform_flowlayout);
        tags.getChildAt(1).findViewById(R.id.select_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        Server.await(() -> Start.withText(pager, "Cherry Tomatoes 500g") != null);

        // Detach destroys the fragment's view and attach builds a new one, so the pager count is
        // read from the new view.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(2, ((ViewPager) fragment.getView().findViewById(R.id.view_pager_platform)).getAdapter().getCount());
    }
}
