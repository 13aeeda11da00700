/*
 * Tests the order list screen: its status tabs, paging on scroll, the pay, confirm, return and
 * delete row actions, and an action the server refuses. Each test logs in first. The list holds
 * orders from the Server fixture plus any that earlier tests placed through Checkout, so rows are
 * found by oid rather than by position. open() builds the list for a status and awaits
 * orderAdapter. row() scans the pages already loaded, and find() scrolls until the wanted row is
 * loaded.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import testutil.Account;
import testutil.Checkout;
import testutil.Orders;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Start.text;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Before
    public void login() {
        Account.login();
    }

    private static MyOrderActivity open(String status) {
        // The status extra picks the starting tab: 101 lists orders waiting for payment and 103 is
        // the tab that shows 9005 and 9006.
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("status", status)).setup().get();
        Server.await(() -> activity.orderAdapter != null);
        return activity;
    }

    private static View row(MyOrderActivity activity, String oid) {
        // Compares oids as strings, whatever type the item map holds. It returns a newly built
        // view for the first match, or null when the order is not on a loaded page.
        for (int i = 0; i < activity.orderAdapter.getCount(); i++) {
            if (oid.equals(String.valueOf(((java.util.Map<?, ?>) activity.orderAdapter.getItem(i)).get("oid")))) {
                return activity.orderAdapter.getView(i, null, activity.listView);
            }
        }
        return null;
    }

    /** The order's row, scrolling down page by page until it is loaded (orders placed by other tests come first). */
    private static View find(MyOrderActivity activity, String oid) {
        Server.await(() -> {
            // Each poll scrolls to the end once more while the row is absent, so one more page can
            // load between polls until the row appears.
            if (activity.orderAdapter != null && row(activity, oid) == null) Orders.scrollToEnd(activity.listView);
            return activity.orderAdapter != null && row(activity, oid) != null;
        });
        return row(activity, oid);
    }

    @Test
    public void tabsListTheOrdersOfEachStatusAndTheListPagesOnScroll() {
        // Places goods 901 for address 301 straight through the server call, which must answer
        // 1000.
        assertEquals(1000, Checkout.call("submitOrder", "address", "{\"aid\":\"301\"}", "type", -1, "uqid", "",
                "expend_balance", 0, "goods", "[{\"gid\":\"901\",\"count\":\"1\",\"pid\":\"\"}]"));
        List<Map<String, Object>> mine = Orders.mine("orders");
        // The newest of the user's orders is last in the list, and its oid is the one just placed.
        String placed = (String) mine.get(mine.size() - 1).get("oid");
        MyOrderActivity activity = open("101");
        assertEquals("Waiting for payment", text(row(activity, placed), R.id.order_status));
        // 47.90 is the 39.90 goods price plus 8 for delivery.
        assertEquals("¥47.90", text(row(activity, placed), R.id.order_sum));
        assertEquals(View.VISIBLE, row(activity, "9001").findViewById(R.id.to_pay).getVisibility());
        // 9003 is awaiting shipment, so it is absent from the unpaid tab.
        assertNull(row(activity, "9003"));

        activity.findViewById(R.id.the_tobe_shipped_lay).performClick();
        Server.await(() -> activity.orderAdapter != null && row(activity, "9003") != null);
        assertEquals("Awaiting shipment", text(row(activity, "9003"), R.id.order_status));
        assertNull(row(activity, "9001"));

        activity.findViewById(R.id.the_all_orders_lay).performClick();
        Server.await(() -> activity.orderAdapter != null);
        // The all-orders tab loads 10 orders first, and scrolling to the end fetches more.
        assertEquals(10, activity.orderAdapter.getCount());
        Orders.scrollToEnd(activity.listView);
        Server.await(() -> activity.orderAdapter.getCount() > 10);
    }

    @Test
    public void payNowOffersTheWalletOnThePayScreen() {
        Object wallet = Account.user(Account.PHONE).get("money");
        Account.user(Account.PHONE).put("money", "35.00");
        // The finally block puts the wallet back, because later tests read the same fixture user.
        try {
            assertEquals(1000, Checkout.call("submitOrder", "address", "{\"aid\":\"301\"}", "type", -1, "uqid", "",
                    "expend_balance", 0, "goods", "[{\"gid\":\"901\",\"count\":\"1\",\"pid\":\"\"}]"));
            // The wallet as it is when the order is read, not as it was when it was placed.
            Account.user(Account.PHONE).put("money", "12.50");
            List<Map<String, Object>> mine = Orders.mine("orders");
            MyOrderActivity activity = open("101");
            row(activity, (String) mine.get(mine.size() - 1).get("oid")).findViewById(R.id.to_pay).performClick();
            assertEquals("12.50", shadowOf(activity).getNextStartedActivity().getStringExtra("kmoney"));
        } finally {
            Account.user(Account.PHONE).put("money", wallet);
        }
    }

    @Test
    public void rowActionsConfirmReturnAndDeleteOrdersOnTheServerAndInTheList() {
        MyOrderActivity activity = open("103");
        // An order from two shops shows their names joined by a comma.
        assertEquals("Green Valley Farm, Dairy Corner", text(row(activity, "9005"), R.id.shop_name));
        row(activity, "9006").findViewById(R.id.confirm_receipt_btn).performClick();
        // Tapping negativeButton carries out the receipt confirmation. The stored status becomes
        // 104, and the row then leaves this tab.
        Orders.tapDialog(R.id.negativeButton);
        Server.await(() -> "104".equals(Orders.stored("orders", "oid", "9006").get("ostatus")));
        Server.await(() -> activity.orderAdapter != null && row(activity, "9006") == null);

        activity.findViewById(R.id.the_all_orders_lay).performClick();
        find(activity, "9009").findViewById(R.id.apply_return_btn).performClick();
        // A return request sets the stored status to 200. The row, paged in again, then shows
        // Returned.
        Server.await(() -> "200".equals(Orders.stored("orders", "oid", "9009").get("ostatus")));
        Server.await(() -> activity.orderAdapter != null && "Returned".equals(text(find(activity, "9009"), R.id.order_status)));

        find(activity, "9010").findViewById(R.id.delete_order).performClick();
        Orders.tapDialog(R.id.negativeButton);
        // A delete removes the order from both the store and the list, followed by the Done toast.
        Server.await(() -> Orders.stored("orders", "oid", "9010") == null && row(activity, "9010") == null);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anActionTheServerRefusesLeavesTheOrderWithAFailureToast() {
        MyOrderActivity activity = open("100");
        Server.await(() -> row(activity, "9012") != null);
        View stale = row(activity, "9012");
        // The stored status is changed after the row was built, so the row's return button acts on
        // a stale state. The server refuses it and the status stays 105.
        Orders.stored("orders", "oid", "9012").put("ostatus", "105");
        stale.findViewById(R.id.apply_return_btn).performClick();
        Server.await(() -> "Failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("105", Orders.stored("orders", "oid", "9012").get("ostatus"));
    }
}
