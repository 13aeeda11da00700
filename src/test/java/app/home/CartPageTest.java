/*
 * Drives the cart page fragment against the Checkout helper. openCart logs in, empties the
 * server's cart, adds goods to it, hosts the page in a bare FragmentActivity, and waits until the
 * session's cart list and the price text have filled. The first test steps through count changes,
 * a stock refusal, removal, selection and checkout, each awaited before the next; after each step
 * it checks both the page's total and the server-side cart. The second test removes the page while
 * a reload is still out and checks that its reply is taken without a crash.
 */
package app.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store253.R;
import session.UserSession;
import testutil.Account;
import testutil.Checkout;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartPageTest {

    /** The cart page as the home's cart tab shows it, with count of each of the goods (902 in White) in the cart. */
    public static HorizontalItemClickListener openCart(int count, String... goods) {
        Account.login();
        Checkout.cart().clear();
        for (String gid : goods) {
            // Each add must answer code 1000; goods 902 goes in as its White SKU 9021, the rest
            // with an empty pid.
            assertEquals(1000, Checkout.call("addCart", "gid", gid, "count", count, "pid", gid.equals("902") ? "9021" : ""));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HorizontalItemClickListener page = HorizontalItemClickListener.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Both conditions: one cart entry per goods, and the integer part of the total shown.
        Server.await(() -> UserSession.cartList.size() == goods.length && page.integerText.getText().length() > 0);
        return page;
    }

    private static View row(HorizontalItemClickListener page, int position) {
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        // Builds a fresh row view from the adapter rather than reading the one on screen, so it
        // reflects the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String price(HorizontalItemClickListener page) {
        // The total is split over two text views; joined they read like "122.90".
        return page.integerText.getText() + "" + page.decimalText.getText();
    }

    @Test
    public void theCartGroupsByShopChangesCountsRemovesAndPricesTheChosenGoods() {
        HorizontalItemClickListener page = openCart(1, "901", "902", "903");
        List<Map<String, Object>> cart = Checkout.cart();
        // 39.90 + 68.00 + 25.00, less the full reduction of 10 over 100
        assertEquals("122.90", price(page));
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.shop_layout).getVisibility());
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.shop_layout).getVisibility());
        assertEquals("Bee Farm", ((TextView) row(page, 2).findViewById(R.id.shop_name)).getText().toString());

        row(page, 0).findViewById(R.id.count_add).performClick();
        // Two of the first goods: 79.80 + 68.00 + 25.00 = 172.80, less 10 is 162.80.
        Server.await(() -> price(page).equals("162.80"));
        assertEquals("2", cart.get(0).get("count"));
        // One change at a time: each reprices, and a reprice answered late would show an old price.
        row(page, 1).findViewById(R.id.count_add).performClick();
        Server.await(() -> price(page).equals("230.80"));
        row(page, 1).findViewById(R.id.count_add).performClick();
        Server.await(() -> price(page).equals("298.80"));
        row(page, 1).findViewById(R.id.count_add).performClick();
        // A fourth of the second goods is refused, and the server's count stays 3.
        Server.await(() -> "Out of stock".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", cart.get(1).get("count"));

        row(page, 2).findViewById(R.id.goods_delete).performClick();
        // Removing the 25.00 goods: 79.80 + 204.00 = 283.80, less 10 is 273.80.
        Server.await(() -> UserSession.cartList.size() == 2 && price(page).equals("273.80"));
        assertEquals(2, cart.size());

        row(page, 1).findViewById(R.id.goods_check).performClick();
        // Unchecking the second goods leaves 79.80, under 100, so no reduction applies.
        Server.await(() -> price(page).equals("79.80"));
        assertEquals("2", cart.get(1).get("flag"));
        page.getView().findViewById(R.id.select_all_layout).performClick();
        Server.await(() -> price(page).equals("273.80"));
        assertEquals("1", cart.get(1).get("flag"));

        page.getView().findViewById(R.id.settlement_btn).performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(MyCheckOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("from"));

        // Select-all pressed while every item is chosen clears each choice, so the total drops to
        // zero.
        page.getView().findViewById(R.id.select_all_layout).performClick();
        Server.await(() -> price(page).equals("0.00"));
        assertEquals("¥0.00", page.priceText.getText().toString());
    }

    @Test
    public void aCartReplyThatComesAfterAnotherTabReplacedTheCartPageIsShownWithoutACrash() {
        HorizontalItemClickListener page = openCart(1, "903");
        Checkout.cart().clear();
        // Reloads an emptied cart, then removes the page before the reply is handled.
        page.loadCart();
        // The next tab's page takes the cart page away before the reply of its reload arrives.
        page.getFragmentManager().beginTransaction().remove(page).commitNow();
        Server.await(() -> UserSession.cartList.isEmpty());
        Checkout.idle();
        assertEquals("¥0.00", page.priceText.getText().toString());
    }
}
