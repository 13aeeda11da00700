/*
 * Cart contents from CartPageTest.openCart are taken to MyCheckOrderActivity, whose totals,
 * address change and coupon sheet are checked. The order is then submitted, and the test checks
 * the payment screen it opens. The placed order is followed into the unpaid list and its detail,
 * where a cancel returns the coupon. Other tests cover a count beyond the stock and a count
 * changed at checkout. Server state is read through the Orders and Checkout helpers.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.home.CartPageTest;
import app.home.HorizontalItemClickListener;
import com.belrerel.store253.R;
import testutil.Checkout;
import testutil.Orders;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The settlement button starts the checkout screen. The controller is returned so a test can
     * cycle its lifecycle after picking things on screens it opened. The method waits until the
     * goods list has rows.
     */
    private static ActivityController<MyCheckOrderActivity> checkout(HorizontalItemClickListener cartPage) {
        cartPage.getView().findViewById(R.id.settlement_btn).performClick();
        Intent next = shadowOf(cartPage.getActivity()).getNextStartedActivity();
        ActivityController<MyCheckOrderActivity> controller = Robolectric.buildActivity(MyCheckOrderActivity.class, next).setup();
        Server.await(() -> controller.get().goodsAdapter != null && controller.get().goodsAdapter.getCount() > 0);
        return controller;
    }

    /** The newest row of the unpaid orders' list. */
    static View newestUnpaidRow() {
        // A fresh order list is opened with status "101", and its first row is built straight from
        // the adapter.
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("status", "101")).setup().get();
        Server.await(() -> list.orderAdapter != null);
        return list.orderAdapter.getView(0, null, list.listView);
    }

    /** The order detail that a tap on an order list's row opens. */
    static MyOrderDetailActivity detail(View row) {
        // Start.awaitStarted supplies the intent the row's click launched, and the detail is built
        // from it and awaited until its goods load.
        row.performClick();
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, Start.awaitStarted()).setup().get();
        Server.await(() -> detail.goodsAdapter != null);
        return detail;
    }

    @Test
    public void theChosenGoodsAreOrderedWithAPickedAddressAndACouponThenPaymentOpens() {
        HorizontalItemClickListener cartPage = CartPageTest.openCart(1, "901", "903");
        // A non-default address for Wang Fang is saved through the API, so the picker has one
        // besides the default, Li Lei.
        assertEquals(1000, Checkout.call("addressSave", "uname", "Wang Fang", "phone", "13900000003", "province", 440000,
                "city", 440300, "district", 440305, "address", "3 Bay Road", "isdefault", "2"));
        ActivityController<MyCheckOrderActivity> controller = checkout(cartPage);
        MyCheckOrderActivity order = controller.get();
        assertEquals(2, order.goodsAdapter.getCount());
        assertEquals("Li Lei", order.userName.getText().toString());
        // 39.90 + 25.00 and 8 for delivery
        assertEquals("¥72.90", order.totalSumText.getText().toString());

        ((View) order.userName.getParent()).performClick();
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        Server.await(() -> addresses.adapter != null);
        for (int i = 0; i < addresses.adapter.getCount(); i++) {
            View row = addresses.adapter.getView(i, null, addresses.listView);
            if (Start.withText(row, "Wang Fang") != null) row.findViewById(R.id.address_info_layout).performClick();
        }
        // After the lifecycle cycle the checkout shows the address picked in AddressActivity.
        controller.pause().stop().restart().start().resume();
        assertEquals("Wang Fang", order.userName.getText().toString());
        assertEquals("GuangdongShenzhenNanshan3 Bay Road", order.address.getText().toString());

        ((View) order.couponUnused.getParent()).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView coupons = (ListView) sheet.getContentView().findViewById(R.id.listview);
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.coupon_operate_tv).performClick();
        // The first coupon takes 5.00 off, so the total drops from 72.90 to 67.90, which matches
        // coupon_money below.
        Server.await(() -> "¥67.90".equals(order.totalSumText.getText().toString()));

        order.findViewById(R.id.submit_order).performClick();
        Server.await(order::isFinishing);
        List<Map<String, Object>> orders = Orders.mine("orders");
        Map<String, Object> placed = orders.get(orders.size() - 1);
        assertEquals("67.90", placed.get("sum"));
        assertEquals("Wang Fang", ((Map<?, ?>) placed.get("address")).get("uname"));
        assertEquals(2, ((List<?>) placed.get("goods")).size());
        assertEquals("5.00", placed.get("coupon_money"));
        // Placing the order empties the server cart.
        assertEquals(0, Checkout.cart().size());
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the placed order's oid and its sum after the coupon.
        assertEquals(placed.get("oid"), pay.getStringExtra("oid"));
        assertEquals("67.90", pay.getStringExtra("sum"));

        View row = newestUnpaidRow();
        // The honey has no discount price: its line shows the price it was charged.
        assertEquals("¥25.00", Start.text(((ViewGroup) row.findViewById(R.id.order_goods_lay)).getChildAt(1), R.id.goods_price));
        MyOrderDetailActivity detail = detail(row);
        assertEquals("¥25.00", Start.text(detail.goodsAdapter.getView(1, null, null), R.id.goods_price));
        assertEquals("GuangdongShenzhenNanshan3 Bay Road", detail.customerAddress.getText().toString());
        // A cancel gives the coupon back.
        detail.cancelOrderBtn.performClick();
        Orders.tapDialog(R.id.positiveButton);
        Server.await(detail::isFinishing);
        // The coupon is found by the order's uqid, and its status is back to "1", the status
        // CouponTest counts as unused.
        assertEquals("1", Orders.stored("userCoupons", "uqid", (String) placed.get("uqid")).get("status"));
    }

    @Test
    public void moreThanTheStockIsRefusedWithTheGoodsName() {
        HorizontalItemClickListener cartPage = CartPageTest.openCart(4, "902");
        MyCheckOrderActivity order = checkout(cartPage).get();
        order.findViewById(R.id.submit_order).performClick();
        // The refusal toast joins the goods name and "Out of stock" with " - ".
        Server.await(() -> "Tea Cup Set - Out of stock".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCountChangedAtCheckoutKeepsTheCartsDeliveryFeeAndShops() {
        // Cherry Tomatoes (Green Valley Farm) and Whole Milk, which a quick-buy store sells too
        MyCheckOrderActivity order = checkout(CartPageTest.openCart(2, "2", "3")).get();
        // 2 x 6.80 + 2 x 9.90 and 8 for delivery
        assertEquals("¥41.40", order.totalSumText.getText().toString());
        order.goodsAdapter.getView(1, null, order.listView).findViewById(R.id.add_num).performClick();
        // One more of row 1 adds 9.90: 41.40 + 9.90 = 51.30, so row 1 is the milk.
        Server.await(() -> "¥51.30".equals(order.totalSumText.getText().toString()));
        order.findViewById(R.id.submit_order).performClick();
        Server.await(order::isFinishing);
        // The payment screen's intent is consumed here, so detail() reads the order detail's
        // intent instead.
        Start.awaitStarted(); // the payment, left unpaid
        MyOrderDetailActivity detail = detail(newestUnpaidRow());
        // Both shops are still named, so the count change kept the cart's shop data.
        assertEquals("Green Valley Farm, Dairy Corner ships your order", detail.deliverGoods.getText().toString());
    }
}
