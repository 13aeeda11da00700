/*
 * Robolectric tests for three store screens: the supplier list, a mall event page and the upcoming
 * snap-up list. Each test first calls Server.SERVER.base() and builds the activity with setup().
 * It then polls with Server.await until the screen's asynchronous load fills the field the test
 * reads. Rows are checked by inflating them through the adapters' getView, and taps are checked
 * through the intents they start, which next() takes off the application's queue one at a time.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import session.UserSession;
import testutil.Goods;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Start.text;

@RunWith(RobolectricTestRunner.class)
public class ShopsAndEventsTest {

    /**
     * Removes and returns the application's next started-activity intent, so each call consumes
     * one start and a later call gets the following one or null.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void suppliersListNearestFirstWithTheirOwnPromotionsAndSearchByName() {
        Server.SERVER.base();
        // Both coordinates are set before the activity is built, because the list screen reads
        // UserSession when it starts; at this point the first shop is expected to show "0m".
        UserSession.longitude = "116.400";
        UserSession.latitude = "39.900";
        final GoodsSupplierListActivity suppliers = Robolectric.buildActivity(GoodsSupplierListActivity.class).setup().get();
        // supplierList stays null until the response is handled, so the test must wait before
        // counting.
        Server.await(() -> suppliers.supplierList != null);
        assertEquals(4, suppliers.supplierList.size());
        // A null convertView makes the adapter inflate a fresh row.
        View first = suppliers.supplierAdapter.getView(0, null, suppliers.listView);
        assertEquals("Green Valley Farm", text(first, R.id.goods_supllier_content));
        assertEquals("0m", text(first, R.id.the_distance));
        assertEquals(View.VISIBLE, first.findViewById(R.id.the_sales_promotion_layout).getVisibility());
        // Delivery as the checkout charges it: 8, free over 99.
        assertEquals("¥8", text(first, R.id.deliver_price));
        ListView promotions = first.findViewById(R.id.sales_promotion_listview);
        assertEquals("Orders over 99", text(promotions.getAdapter().getView(0, null, promotions), R.id.the_content));
        // The recycled row of a shop without promotions shows none.
        View second = suppliers.supplierAdapter.getView(1, first, suppliers.listView);
        assertEquals("Dairy Corner", text(second, R.id.goods_supllier_content));
        assertEquals(View.GONE, second.findViewById(R.id.the_sales_promotion_layout).getVisibility());
        assertEquals("¥8", text(second, R.id.deliver_price));

        // Tapping the row starts a screen for that shop, identified by the "suid" extra.
        second.findViewById(R.id.goods_supplier_item_lay).performClick();
        assertEquals("3", next().getStringExtra("suid"));

        // An empty search field is rejected with a toast before any request is made.
        suppliers.findViewById(R.id.search_btn).performClick();
        assertEquals("Please enter a word to search for", ShadowToast.getTextOfLatestToast());
        ((EditText) suppliers.findViewById(R.id.search_edit)).setText("dairy");
        suppliers.findViewById(R.id.search_btn).performClick();
        // Moves the main looper clock forward by 500 ms so that work the search posts with a delay
        // up to that long runs before the test waits for the filtered result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Server.await(() -> suppliers.supplierList.size() == 1);
        // After the search only the one matching shop is left, read by its "appname" key.
        assertEquals("Dairy Corner", suppliers.supplierList.get(0).get("appname"));
    }

    @Test
    public void mallEventShowsItsGoodsAndAnUnknownEventShowsNothing() {
        Server.SERVER.base();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallEventActivity.class);
        // The "aid" extra picks the event the screen asks the server for.
        intent.putExtra("aid", "1");
        final MallEventActivity event = Robolectric.buildActivity(MallEventActivity.class, intent).setup().get();
        Server.await(() -> event.goodsAdapter != null);
        assertEquals("Summer Fruit Week", event.eventTitle.getText().toString());
        // The event's item list holds 3 entries while the goods adapter shows 2, so both counts
        // are pinned separately.
        assertEquals(3, event.eventItems.size());
        assertEquals(2, event.goodsAdapter.getCount());

        // The same intent is reused with "aid" overwritten; the server knows no event 99, and the
        // screen shows its no-data layout instead of goods.
        intent.putExtra("aid", "99");
        final MallEventActivity unknown = Robolectric.buildActivity(MallEventActivity.class, intent).setup().get();
        Server.await(() -> unknown.noDataLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void upcomingSnapUpsListAndTheirBuyButtonGoesToCheckoutOrLogin() {
        Server.SERVER.base();
        Goods.loginWithAnEmptyCart();
        final StartSnapUpListActivity snapUps = Robolectric.buildActivity(StartSnapUpListActivity.class).setup().get();
        Server.await(() -> snapUps.goodsData != null);
        assertEquals(2, snapUps.goodsData.size());
        ListView list = snapUps.listView;
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mango Box", text(row, R.id.start_snapup_item_describe));

        row.findViewById(R.id.start_Snapped).performClick();
        // peek looks without consuming, so the intent is still on the queue for next() on the
        // following line.
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent checkout = next();
        assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent carries the snap-up's goods id as "gid".
        assertEquals("7", checkout.getStringExtra("gid"));

        // Clearing userInfo makes the session logged out; the same button then starts
        // LoginActivity at once, which is why no await is needed here.
        UserSession.userInfo = null;
        row.findViewById(R.id.start_Snapped).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
