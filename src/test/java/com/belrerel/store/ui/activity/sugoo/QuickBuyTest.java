/*
 * Drives the shop home screen under Robolectric against the test server. Each test opens a shop
 * through the suid extra and waits until every goods row is laid out. It then taps rows, the spec
 * dialog and the cart bar, and checks the texts, the toast and the static UserSession.cartItems.
 * For checkout it also checks the order the server stored. Most tests go through the helpers open,
 * row and tap: open builds the screen and waits, row finds a child view by its shown name, and tap
 * clicks and then runs the main looper forward.
 */
package com.belrerel.store.ui.activity.sugoo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.cart.popup.AttributeDialog;

import com.belrerel.store.ui.activity.MyCheckOrderActivity;

import java.util.List;
import java.util.Map;

import session.UserSession;
import testutil.Orders;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Start.text;
import testutil.Account;
import testutil.Start;

/** On a tall screen, so that every goods row is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class QuickBuyTest {

    /**
     * Runs before each test, and the value that Server.SERVER.base() returns is dropped.
     */
    @Before
    public void start() {
        Server.SERVER.base();
    }

    /**
     * Builds the activity with create, start and resume through setup(), then blocks until the
     * goods adapter exists and the list has one child view per adapter item.
     */
    private static SugooHomeActivity open(String suid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SugooHomeActivity.class).putExtra("suid", suid);
        SugooHomeActivity shop = Robolectric.buildActivity(SugooHomeActivity.class, intent).setup().get();
        // row() searches only attached children, so without this wait a goods name could be
        // missed. The tall screen set in @Config is what lets the child count reach the item
        // count.
        Server.await(() -> shop.goodsAdapter != null && shop.homeListView.getChildCount() == shop.goodsAdapter.getCount());
        return shop;
    }

    /** The row of the goods list showing this name. */
    private static View row(SugooHomeActivity shop, String name) {
        // Compares the item_home_name text exactly with the name asked for. A name that is missing
        // or not laid out ends the loop with an AssertionError carrying that name, so a typo fails
        // at once instead of giving null.
        for (int i = 0; i < shop.homeListView.getChildCount(); i++) {
            View row = shop.homeListView.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_home_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    /** Taps + or - on a row and lets the goods fly to the cart. */
    private static void tap(View row, int button) {
        row.findViewById(button).performClick();
        // Runs 500 ms of Robolectric's paused main-looper clock, so any work the click posted
        // within that delay finishes before the test reads the badge or the total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void opensTheShopWithItsCategoriesGoodsCommentsAndDetails() {
        // On the test server, shop 4 has three categories and six goods and is open, so the closed
        // banner stays GONE.
        SugooHomeActivity shop = open("4");
        assertEquals("Quick Fruit", text(shop, R.id.title));
        assertEquals(3, shop.groupAdapter.getCount());
        assertEquals(6, shop.goodsAdapter.getCount());
        assertEquals(View.GONE, shop.findViewById(R.id.close_the_business).getVisibility());

        // Clicking position 2 with a null view selects the third category, and the category
        // adapter records it as its selected position.
        shop.menuListView.performItemClick(null, 2, 2);
        assertEquals(2, shop.groupAdapter.getSelectedPosition());

        shop.findViewById(R.id.the_comments_lay).performClick();
        // Comments load after a reply from the server. Waiting on commentsData makes sure
        // currentDetail now holds the comments before its count of 2 is checked.
        Server.await(() -> shop.commentsData != null);
        assertEquals(2, shop.currentDetail.getCount());

        shop.findViewById(R.id.the_details_lay).performClick();
        // The details rows fill asynchronously, so the wait keys on the address text. The open
        // state and the delivery line (minimum ¥10.00, fee ¥2.00) are then read from the same
        // loaded list.
        Server.await(() -> text(shop.detailsListView, R.id.store_address).equals("5 Market Street"));
        assertEquals("Open", text(shop.detailsListView, R.id.not_the_business));
        assertEquals("Delivery from ¥10.00, fee ¥2.00", text(shop.detailsListView, R.id.distribution_situation));
    }

    @Test
    public void aClosedShopSaysSoAndSellsNothing() {
        // Shop 9 is closed, so a tap on + only repeats the banner text as a toast, and the shared
        // cart stays empty.
        SugooHomeActivity shop = open("9");
        assertEquals(View.VISIBLE, shop.findViewById(R.id.close_the_business).getVisibility());
        assertEquals("Closed now", text(shop, R.id.close_the_business));
        tap(row(shop, "Salted Peanuts 200g"), R.id.iv_add);
        assertEquals("Closed now", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserSession.cartItems.size());
    }

    @Test
    public void goodsWithSpecsGoInTheCartAsTheChosenSpec() {
        SugooHomeActivity shop = open("4");
        tap(row(shop, "Red Fuji Apples"), R.id.iv_add);
        // This goods has specs, so + opens an AttributeDialog instead of adding at once. The wait
        // covers the dialog appearing after a delay.
        Server.await(() -> ShadowDialog.getLatestDialog() instanceof AttributeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog specs = ShadowDialog.getLatestDialog();
        // Each child of the_attribute_layout is one spec group. Large is picked in the first group
        // and 1kg in the second, and then btn_determine confirms the choice.
        ViewGroup rows = (ViewGroup) specs.findViewById(R.id.the_attribute_layout);
        Start.withText(rows.getChildAt(0), "Large").performClick();
        Start.withText(rows.getChildAt(1), "1kg").performClick();
        specs.findViewById(R.id.btn_determine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1", text(shop, R.id.bv_unm));
        assertEquals("¥12.50", text(shop, R.id.tv_totle_money));
        // The cart entry is named 101, not Red Fuji Apples, so what went in the cart is the chosen
        // spec rather than the plain goods.
        assertEquals("101", UserSession.cartItems.valueAt(0).getName());

        // Looking at the comments and back keeps the cart.
        shop.findViewById(R.id.the_comments_lay).performClick();
        // Switching to comments and back to goods rebinds the screen, and the badge must still
        // read 1.
        shop.findViewById(R.id.the_goods_lay).performClick();
        assertEquals("1", text(shop, R.id.bv_unm));
        assertEquals(1, UserSession.cartItems.size());
    }

    @Test
    public void addsGoodsFromTwoCategoriesChangesTheCartAndChecksOut() {
        // Checkout further on needs a logged-in account.
        Account.login();
        SugooHomeActivity shop = open("4");
        tap(row(shop, "Green Apples"), R.id.iv_add);
        assertEquals("1", text(shop, R.id.bv_unm));
        assertEquals("¥9.00", text(shop, R.id.tv_totle_money));
        // At ¥9.00 the bottom button shows how far the cart is from shop 4's ¥10.00 delivery
        // minimum: 10.00 - 9.00 = ¥1.00.
        assertEquals("¥1.00 more to deliver", text(shop, R.id.the_buy));
        // Two adds and one remove leave a single pack of tomatoes, so the cart holds two items:
        // the apples and the tomatoes.
        tap(row(shop, "Cherry Tomatoes 500g"), R.id.iv_add);
        tap(row(shop, "Cherry Tomatoes 500g"), R.id.iv_add);
        tap(row(shop, "Cherry Tomatoes 500g"), R.id.iv_remove);
        // The discount price counts: 9.00 + 6.80.
        assertEquals("2", text(shop, R.id.bv_unm));
        assertEquals("¥15.80", text(shop, R.id.tv_totle_money));
        // ¥15.80 is above the ¥10.00 minimum, so the button turns to Check out.
        assertEquals("Check out", text(shop, R.id.the_buy));

        // Tapping the bottom bar opens cartPopup. Its product list fills asynchronously, hence the
        // wait for two rows.
        shop.findViewById(R.id.rl_bottom).performClick();
        assertTrue(shop.cartPopup.isShowing());
        ListView rows = (ListView) shop.cartPopup.getContentView().findViewById(R.id.lv_product);
        Server.await(() -> rows.getChildCount() == 2);
        // Row 1 is the tomatoes, which were added second. Their ¥6.80 price is split into the
        // whole part 6 and the decimal part .80.
        View tomatoes = rows.getChildAt(1);
        assertEquals("6", text(tomatoes, R.id.price));
        assertEquals(".80", text(tomatoes, R.id.price_decimal_part));
        // A + inside the popup also updates the shop's badge and total: 15.80 + 6.80 = 22.60, with
        // three items.
        tomatoes.findViewById(R.id.iv_add).performClick();
        assertEquals("3", text(shop, R.id.bv_unm));
        assertEquals("¥22.60", text(shop, R.id.tv_totle_money));

        shop.cartPopup.getContentView().findViewById(R.id.the_buy).performClick();
        // Checking out from the popup starts MyCheckOrderActivity with from set to the shop id 4.
        // That intent is then built into a real activity.
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.belrerel.store.ui.activity.MyCheckOrderActivity", checkout.getComponent().getClassName());
        assertEquals("4", checkout.getStringExtra("from"));
        MyCheckOrderActivity order = Robolectric.buildActivity(MyCheckOrderActivity.class, checkout).setup().get();
        ListView lines = (ListView) order.findViewById(R.id.listview);
        // The adapter count includes header and footer views, so they are subtracted to count the
        // two goods lines.
        Server.await(() -> lines.getAdapter() != null
                && lines.getAdapter().getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount() == 2);
        // One more at checkout keeps the shop's order.
        lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines).findViewById(R.id.add_num).performClick();
        // The view at getHeaderViewsCount() is the first goods line, the Green Apples. The total
        // is awaited because it changes only after the tap is processed.
        Server.await(() -> "¥33.60".equals(text(order, R.id.total_sum_check)));
        order.findViewById(R.id.submit_order).performClick();
        // Submitting finishes the activity. The order is then read back from the server's orders
        // list, where the newest one is last.
        Server.await(order::isFinishing);
        List<Map<String, Object>> orders = Orders.mine("orders");
        Map<String, Object> placed = orders.get(orders.size() - 1);
        assertEquals(2, ((List<?>) placed.get("goods")).size());
        // The shop's own order, with its delivery fee: 22.60 + 9.00 and 2.00.
        assertEquals("Quick Fruit", placed.get("appname"));
        assertEquals("33.60", placed.get("sum"));

        // Clearing the cart must close the popup, empty the static cart and reset the total text.
        // The idle runs pending main-looper work before those checks.
        shop.cartPopup.getContentView().findViewById(R.id.the_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shop.cartPopup.isShowing());
        assertEquals(0, UserSession.cartItems.size());
        assertEquals("Your cart is empty", text(shop, R.id.the_total));
    }
}
