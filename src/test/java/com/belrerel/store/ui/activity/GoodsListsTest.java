/*
 * Drives the goods list screens under Robolectric against the in-process Server fixture: a
 * category list, the search screen that feeds it, a category grid and a shop page. Every test
 * first resets the fixture with Server.SERVER.base(). It then builds an activity from an Intent
 * made by intent() and waits with Server.await until the asynchronous load fills an adapter or
 * view. Next it clicks views of rows made by row() and reads the started Intent through next().
 * Loads, cart calls and activity starts that finish after the click are awaited before their
 * result is asserted.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;
import testutil.Checkout;
import testutil.Goods;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest {

    /**
     * Puts the varargs into the Intent as key/value pairs, so ("cid", "1", "from", "1") gives the
     * extras cid=1 and from=1. The count must be even, because extras[i + 1] is read for every
     * key.
     */
    private static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /**
     * Takes the next started activity from the application shadow, which removes it from the
     * queue. It returns null when none is queued, so the getComponent() calls that follow rely on
     * an earlier wait or a synchronous start.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Passes null as the convert view, so the adapter builds the row again rather than reusing
     * one. Clicks on the returned view act on the item at that position.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void categoryListShowsItsGoodsWhoseCartButtonsAddOrRefuseOrAskForLogin() {
        Server.SERVER.base();
        Goods.loginWithAnEmptyCart();
        // Category 1 opened from "from" 1 shows four goods, as asserted below. The "title" extra
        // is shown as is in the title bar.
        final CommonGoodsListActivity list = Robolectric.buildActivity(CommonGoodsListActivity.class,
                intent(CommonGoodsListActivity.class, "from", "1", "cid", "1", "title", "Fruit")).setup().get();
        // goodsAdapter stays null until the goods arrive, so reading its count before this wait
        // would throw.
        Server.await(() -> list.goodsAdapter != null);
        assertEquals("Fruit", ((TextView) list.findViewById(R.id.title_name)).getText().toString());
        assertEquals(4, list.goodsAdapter.getCount());

        row(list.listView, 0).findViewById(R.id.goods_item_layout).performClick();
        // The wait uses peek so the queued start is not removed before next() reads it.
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(GoodsDetailsActivity.class.getName(), next().getComponent().getClassName());

        // Row 1's cart button adds goods 5 to the fixture cart. The call completes later, hence
        // the wait for a non-empty cart.
        row(list.listView, 1).findViewById(R.id.add_car).performClick();
        Server.await(() -> !Checkout.cart().isEmpty());
        assertEquals("5", Checkout.cart().get(0).get("gid"));

        row(list.listView, 2).findViewById(R.id.add_car).performClick();
        // The refusal toast is asserted right after the click with no wait.
        assertEquals("This item cannot be added to the cart", ShadowToast.getTextOfLatestToast());

        // With the session cleared, the same cart button that added goods above now starts the
        // login screen instead.
        UserSession.userInfo = null;
        row(list.listView, 1).findViewById(R.id.add_car).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchOpensTheGoodsFoundKeepsTheWordAndRefusesAnEmptyOne() {
        Server.SERVER.base();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_btn).performClick();
        // next() below gets the "apple" search, so the empty search started no screen.
        assertEquals("Please enter a word to search for", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_edit)).setText("apple");
        search.findViewById(R.id.search_btn).performClick();
        Intent found = next();
        assertEquals("apple", found.getStringExtra("search_wrod"));
        final CommonGoodsListActivity list = Robolectric.buildActivity(CommonGoodsListActivity.class, found).setup().get();
        Server.await(() -> list.goodsAdapter != null);
        // The found goods are counted in the shared UserSession.publicList, which the list screen
        // fills while loading.
        assertEquals(4, UserSession.publicList.size());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A new search screen shows the earlier word in its history flow. Start.withText finds the
        // view with that text, and the click goes to its parent, which restarts the search with
        // the saved word.
        View saved = Start.withText(again.findViewById(R.id.search_history_flow), "apple");
        assertNotNull(saved);
        ((View) saved.getParent()).performClick();
        assertEquals("apple", next().getStringExtra("search_wrod"));
    }

    @Test
    public void categoryGridAndShopPageShowTheirGoodsAndSayWhenThereAreNone() {
        Server.SERVER.base();
        final ClassifyGoodsListActivity grid = Robolectric.buildActivity(ClassifyGoodsListActivity.class,
                intent(ClassifyGoodsListActivity.class, "cid", "1", "from", "1")).setup().get();
        final ListView gridList = grid.findViewById(R.id.list_view);
        // Category 1 in the grid holds two rows once loaded, and the wait on that count covers the
        // asynchronous fill.
        Server.await(() -> gridList.getAdapter().getCount() == 2);
        row(gridList, 0).findViewById(R.id.goods_item_layout_2).performClick();
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Clicking the first row's item layout opens goods 5, identified only by its gid extra.
        assertEquals("5", next().getStringExtra("gid"));

        final ClassifyGoodsListActivity empty = Robolectric.buildActivity(ClassifyGoodsListActivity.class,
                intent(ClassifyGoodsListActivity.class, "cid", "99", "from", "1")).setup().get();
        // Category 99 has no goods in the fixture, so the empty-state layout is shown.
        Server.await(() -> empty.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);

        // start() only queues an intent from the grid activity. That intent is then built into the
        // shop screen for shop 2.
        HomeToHomeActivity.start(grid, "2");
        final HomeToHomeActivity shop = Robolectric.buildActivity(HomeToHomeActivity.class, next()).setup().get();
        final TextView title = shop.findViewById(R.id.title_name);
        // The title is filled only after the shop loads, so the wait is on non-empty text. The six
        // rows are counted after it.
        Server.await(() -> title.getText().length() > 0);
        assertEquals("Green Valley Farm", title.getText().toString());
        assertEquals(6, ((ListView) shop.findViewById(R.id.list_view)).getAdapter().getCount());

        Robolectric.buildActivity(HomeToHomeActivity.class, intent(HomeToHomeActivity.class, "suid", "99")).setup();
        // An unknown shop 99 fails to load. Only the failure toast is checked, so the controller
        // is not kept.
        Server.await(() -> "Failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
