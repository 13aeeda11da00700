/*
 * Robolectric tests run a money top-up from the amount grid through the pay way screen and the pay
 * result screen, then check the recharge order and the balance on the server side. An unpaid
 * top-up must change nothing. Once the order is marked paid, the small change balance rises by the
 * amount and the records list shows the top-up. Pressing recharge with no amount picked is
 * refused.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.belrerel.store253.R;
import com.belrerel.store253.wxapi.PayResultsEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import alipay.PaymentTask;
import server.OrdersApi;
import testutil.Account;
import testutil.Orders;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void login() {
        Account.login();
    }

    /** Picks the second amount (100 yuan) and pays it with Alipay; returns the recharge order made. */
    private static Map<String, Object> topUp() {
        MoneyRechargeActivity recharge = Robolectric.buildActivity(MoneyRechargeActivity.class).setup().get();
        Server.await(() -> recharge.rechargeAdapter != null);
        // Position 1 is the second grid cell; clicking its layout picks that amount before the
        // recharge button is pressed.
        recharge.rechargeAdapter.getView(1, null, recharge.moneyGrid).findViewById(R.id.lay_item_money).performClick();
        recharge.instantRechargeBtn.performClick();
        PayWayStyleActivity pay = Robolectric.buildActivity(PayWayStyleActivity.class, shadowOf(recharge).getNextStartedActivity()).setup().get();
        pay.alipayPaymentLay.performClick();
        // The pay screen finishes after the payment step; only then has it started the result
        // screen that is built next.
        Server.await(pay::isFinishing);
        Robolectric.buildActivity(PayResultsEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        // The newest recharge order is the last in the list, which is the one this call made.
        List<Map<String, Object>> bills = Orders.mine("rechargeOrders");
        return bills.get(bills.size() - 1);
    }

    @Test
    public void aTopUpStaysUnpaidUntilThePayServiceSaysPaidThenTheBalanceAndRecordsChange() {
        String money = String.valueOf(Account.user(Account.PHONE).get("money"));
        Map<String, Object> unpaid = topUp();
        assertEquals("100.00", unpaid.get("money"));
        // A pstatus of 0 marks the order unpaid, and the money must still equal the value read
        // before.
        assertEquals("0", unpaid.get("pstatus"));
        assertEquals(money, Account.user(Account.PHONE).get("money"));

        // testPaid is static, so it is reset in finally to keep it from leaking into later tests.
        PaymentTask.testPaid = true;
        try {
            Map<String, Object> bill = topUp();
            // Marks the second order paid directly on the server by its oid.
            OrdersApi.rechargePaid(Server.SERVER.store(), (String) bill.get("oid"));
        } finally {
            PaymentTask.testPaid = false;
        }
        // Money is compared as a two-decimal string in Locale.ROOT, so no default locale can
        // change the separator; e.g. 40.00 plus 100 gives 140.00.
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(money) + 100), Account.user(Account.PHONE).get("money"));
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        Server.await(() -> records.adapter != null);
        View newest = records.adapter.getView(0, null, records.recordListView);
        // Row 0 must show the 100 yuan top-up and the 100 points it granted.
        assertEquals("100 yuan", ((TextView) newest.findViewById(R.id.re_item_amount)).getText().toString());
        assertEquals("+100 points", ((TextView) newest.findViewById(R.id.re_item_jifen)).getText().toString());
    }

    @Test
    public void noChosenAmountIsRefused() {
        MoneyRechargeActivity recharge = Robolectric.buildActivity(MoneyRechargeActivity.class).setup().get();
        Server.await(() -> recharge.rechargeAdapter != null);
        // The second cell shows the points it grants, yet nothing is selected, so the click must
        // only toast and start no screen.
        assertEquals("Get 100 points", ((TextView) recharge.rechargeAdapter.getView(1, null, recharge.moneyGrid)
                .findViewById(R.id.tv_send_money_jf)).getText().toString());
        recharge.instantRechargeBtn.performClick();
        assertEquals("Please choose an amount", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }
}
