/*
 * Covers the order detail screen, opened either from a list row or directly by oid. It checks the
 * fields shown, the buttons for each state, the pay and shop links, cancelling, and buying again.
 * Each test logs in first. open() builds the screen and awaits goodsAdapter, which is set once the
 * order has loaded, so the fields are read only after that wait.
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

import testutil.Account;
import testutil.Orders;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest {

    @Before
    public void login() {
        Account.login();
    }

    private static MyOrderDetailActivity open(Intent intent) {
        MyOrderDetailActivity activity = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        Server.await(() -> activity.goodsAdapter != null);
        return activity;
    }

    @Test
    public void aRowOpensTheDetailWithGoodsAddressPricesAndTheButtonsOfItsState() {
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("status", "101")).setup().get();
        Server.await(() -> list.orderAdapter != null);
        int row = 0;
        // Walks the unpaid rows up to order 9001, since orders placed by other tests may come
        // before it.
        while (!"9001".equals(((java.util.Map<?, ?>) list.orderAdapter.getItem(row)).get("oid"))) {
            row++;
        }
        list.orderAdapter.getView(row, null, list.listView).performClick();
        // The intent started by the row click is used as is to build the detail screen.
        MyOrderDetailActivity detail = open(shadowOf(list).getNextStartedActivity());

        assertEquals("202405019001", detail.orderNumber.getText().toString());
        assertEquals("Waiting for payment", detail.orderStatus.getText().toString());
        assertEquals("Tester", detail.customerName.getText().toString());
        // The address joins province, city, district and street with no separators.
        assertEquals("BeijingBeijing CityDongcheng12 Market Street", detail.customerAddress.getText().toString());
        assertEquals("Green Valley Farm ships your order", detail.deliverGoods.getText().toString());
        assertEquals(1, detail.goodsAdapter.getCount());
        // The 30.00 total is split into a whole part "30" and a decimal part ".00", with the 5.00
        // freight shown on its own line.
        assertEquals("30", detail.price.getText().toString());
        assertEquals(".00", detail.priceDecimalPart.getText().toString());
        assertEquals("+ ¥5.00", detail.freight.getText().toString());
        // An order waiting for payment shows pay and cancel but hides delete.
        assertEquals(View.VISIBLE, detail.toPayBtn.getVisibility());
        assertEquals(View.VISIBLE, detail.cancelOrderBtn.getVisibility());
        assertEquals(View.GONE, detail.deleteOrderBtn.getVisibility());

        detail.toPayBtn.performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9001", pay.getStringExtra("oid"));
        // The pay screen gets the oid and the total as a two-decimal string.
        assertEquals("30.00", pay.getStringExtra("sum"));

        detail.shopName.performClick();
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClassifyGoodsListActivity.class.getName(), shop.getComponent().getClassName());
        // The shop name opens that shop's goods list with cid 2.
        assertEquals("2", shop.getStringExtra("cid"));
    }

    @Test
    public void cancelFromTheDetailCancelsTheOrderAndBuyAgainOpensItsGoods() {
        // Order 9002 is opened directly by its oid, without going through the list.
        MyOrderDetailActivity detail = open(new Intent().putExtra("oid", "9002"));
        detail.cancelOrderBtn.performClick();
        // positiveButton confirms the cancel. The screen finishes, the stored status becomes 105
        // and the Done toast shows.
        Orders.tapDialog(R.id.positiveButton);
        Server.await(() -> detail.isFinishing());
        assertEquals("105", Orders.stored("orders", "oid", "9002").get("ostatus"));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        MyOrderDetailActivity cancelled = open(new Intent().putExtra("oid", "9002"));
        assertEquals("Cancelled", cancelled.orderStatus.getText().toString());
        assertEquals(View.VISIBLE, cancelled.buyAgainBtn.getVisibility());
        cancelled.buyAgainBtn.performClick();
        // The one-element array lets the lambda keep the intent it took. getNextStartedActivity
        // removes it from the queue, so it could not be fetched a second time.
        Intent[] goods = new Intent[1];
        Server.await(() -> (goods[0] = shadowOf(cancelled).getNextStartedActivity()) != null);
        // Buy again opens the order's goods, gid 3.
        assertEquals("3", goods[0].getStringExtra("gid"));
    }
}
