/*
 * Runs the pay screen against the Server fixture in several ways: paying with the wallet only,
 * wallet plus Alipay with the share given back on cancel, and a top-up paid from the wallet. It
 * also covers WeChat without its app, Alipay with PaymentTask.testPaid, and a utility bill paid
 * through PayWayStyleActivity. payScreen() logs in, sets the wallet, places an order for goods 901
 * and opens the pay screen with the extras the checkout gives. The order field keeps that stored
 * order, and its fields are read after the server changes them. The result screen is built from
 * the intent the pay screen starts, resultText() reads its message, and @After gives the wallet
 * back.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import alipay.PaymentTask;
import com.belrerel.store253.R;
import com.belrerel.store253.wxapi.PayResultsEntryActivity;
import com.belrerel.store253.wxapi.WXPayEntryActivity;
import testutil.Account;
import testutil.Checkout;
import testutil.Orders;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayWayTest {

    /**
     * The order map is read after payment, and the assertions on ostatus and pstatus see the
     * server's changes through it.
     */
    private Map<String, Object> order;
    /** The seed user's wallet as the test found it: each test sets it, the tests after this class read it. */
    private final Object wallet = Account.user(Account.PHONE).get("money");

    @After
    public void giveTheWalletBack() {
        Account.user(Account.PHONE).put("money", wallet);
    }

    /** Goods 901 ordered (39.90 and 8 for delivery) with this much in the wallet, and its pay screen as the checkout opens it. */
    private PayWayActivity payScreen(String money) {
        Account.login();
        Account.user(Account.PHONE).put("money", money);
        assertEquals(1000, Checkout.call("submitOrder", "address", "{\"aid\":\"301\"}", "type", -1, "uqid", "",
                "expend_balance", 0, "goods", "[{\"gid\":\"901\",\"count\":\"1\",\"pid\":\"\"}]"));
        List<Map<String, Object>> orders = Orders.mine("orders");
        order = orders.get(orders.size() - 1);
        // The pay screen gets the oid, the 47.90 total and the wallet balance as kmoney.
        Intent intent = new Intent().putExtra("oid", (String) order.get("oid")).putExtra("sum", "47.90").putExtra("kmoney", money);
        return Robolectric.buildActivity(PayWayActivity.class, intent).setup().get();
    }

    private static PayResultsEntryActivity resultScreen(PayWayActivity pay) {
        Intent next = shadowOf(pay).getNextStartedActivity();
        return Robolectric.buildActivity(PayResultsEntryActivity.class, next).setup().get();
    }

    private static String resultText(android.app.Activity result) {
        View line = result.findViewById(R.id.tv_recharge_successfully);
        // A visible line gives its own text, such as "Payment not completed". A hidden line is
        // read as the success message.
        return line.getVisibility() == View.VISIBLE ? ((TextView) line).getText().toString() : "Payment successful";
    }

    @Test
    public void theWalletPaysTheWholeOrderAndTheOrderIsPaid() {
        PayWayActivity pay = payScreen("200.00");
        // The toggle applies the wallet, and 200.00 covers the whole 47.90, leaving 0 to pay.
        pay.useKmoneyToggle.performClick();
        assertEquals("0", pay.priceText2.getText().toString());
        pay.findViewById(R.id.immediately_topay_title).performClick();
        Server.await(pay::isFinishing);
        assertEquals("102", order.get("ostatus"));
        assertEquals("1", order.get("pstatus"));
        // 200.00 minus 47.90 leaves 152.10 in the wallet.
        assertEquals("152.10", Account.user(Account.PHONE).get("money"));
        assertEquals("Payment successful", resultText(resultScreen(pay)));
    }

    @Test
    public void theWalletPaysWhatItHoldsAndAlipayTheRestAndACancelGivesTheShareBack() {
        PayWayActivity pay = payScreen("20.00");
        pay.useKmoneyToggle.performClick();
        // A 20.00 wallet against 47.90 leaves 27.90, whose whole part "27" is shown here.
        assertEquals("27", pay.priceText2.getText().toString());
        pay.alipayLayout.performClick();
        pay.findViewById(R.id.immediately_topay_title).performClick();
        Server.await(pay::isFinishing);
        // The wallet is drained to 0.00, while the order's sum stays the full 47.90.
        assertEquals("0.00", Account.user(Account.PHONE).get("money"));
        assertEquals("47.90", order.get("sum"));
        List<Map<String, Object>> records = Orders.mine("balanceRecords");
        Map<String, Object> spent = records.get(records.size() - 1);
        // Among the wallet's (ltype 2) spending (type 2)
        assertEquals("2 2 20.00", spent.get("ltype") + " " + spent.get("type") + " " + spent.get("amount"));

        MyOrderDetailActivity detail = CheckoutTest.detail(CheckoutTest.newestUnpaidRow());
        // The detail shows 27.90 still to pay after the 20.00 from the wallet, with the goods at
        // 39.90.
        assertEquals("27.90", detail.price.getText() + "" + detail.priceDecimalPart.getText());
        assertEquals("- ¥20.00", detail.smallChangeMoney.getText().toString());
        assertEquals("¥39.90", detail.goodsMoney.getText().toString());
        // The tea's shop (Tea House) opens from the order's shop name.
        detail.shopName.performClick();
        assertEquals("11", Start.awaitStarted().getStringExtra("cid"));
        detail.cancelOrderBtn.performClick();
        Orders.tapDialog(R.id.positiveButton);
        Server.await(detail::isFinishing);
        // Cancelling the order puts the 20.00 wallet share back.
        assertEquals("20.00", Account.user(Account.PHONE).get("money"));
    }

    @Test
    public void aWalletTooSmallForATopUpIsRefusedAndOneLargeEnoughPaysItWithARecord() {
        Account.login();
        Account.user(Account.PHONE).put("money", "5.00");
        // A top-up of 10 from "from" 2, with kmoney 50 while the stored wallet holds 5.00. The
        // refusal below follows the stored wallet, not the extra. The same intent is reused for
        // the second screen.
        Intent intent = new Intent().putExtra("from", "2").putExtra("beans", "100").putExtra("sum", "10").putExtra("kmoney", "50");
        PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, intent).setup().get();
        pay.useKmoneyToggle.performClick();
        pay.findViewById(R.id.immediately_topay_title).performClick();
        Server.await(pay::isFinishing);
        assertEquals("Not enough money in your wallet", ShadowToast.getTextOfLatestToast());
        assertEquals("5.00", Account.user(Account.PHONE).get("money"));

        Account.user(Account.PHONE).put("money", "50.00");
        PayWayActivity paid = Robolectric.buildActivity(PayWayActivity.class, intent).setup().get();
        paid.useKmoneyToggle.performClick();
        paid.findViewById(R.id.immediately_topay_title).performClick();
        Server.await(paid::isFinishing);
        // 50.00 minus the 10 top-up leaves 40.00, and a spending record of 10.00 is added.
        assertEquals("40.00", Account.user(Account.PHONE).get("money"));
        List<Map<String, Object>> records = Orders.mine("balanceRecords");
        Map<String, Object> spent = records.get(records.size() - 1);
        assertEquals("2 2 10.00", spent.get("ltype") + " " + spent.get("type") + " " + spent.get("amount"));
    }

    @Test
    public void weChatPayEndsUnpaidWithoutTheWeChatApp() {
        // With an empty wallet, the whole sum goes to the chosen method.
        PayWayActivity pay = payScreen("0");
        pay.wechatLayout.performClick();
        pay.findViewById(R.id.immediately_topay_title).performClick();
        Server.await(() -> "Please install or update WeChat to pay with it".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", order.get("paytype"));
        // The order records paytype 4 but stays unpaid at 101.
        assertEquals("101", order.get("ostatus"));

        WXPayEntryActivity wxResult = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The result screen is fed a user-cancel response directly through onResp.
        wxResult.onResp(cancelled);
        assertEquals("Payment not completed", resultText(wxResult));
    }

    @Test
    public void alipayEndsUnpaidUnlessTheStandInIsSetToPaid() {
        PayWayActivity pay = payScreen("0");
        pay.alipayLayout.performClick();
        pay.findViewById(R.id.immediately_topay_title).performClick();
        Server.await(pay::isFinishing);
        assertEquals("Payment not completed", resultText(resultScreen(pay)));
        assertEquals("101", order.get("ostatus"));

        // testPaid is static and shared, so the finally block resets it for later tests.
        PaymentTask.testPaid = true;
        try {
            PayWayActivity paid = payScreen("0");
            paid.alipayLayout.performClick();
            paid.findViewById(R.id.immediately_topay_title).performClick();
            Server.await(paid::isFinishing);
            assertEquals("Payment successful", resultText(resultScreen(paid)));
        } finally {
            PaymentTask.testPaid = false;
        }
    }

    @Test
    public void aUtilityBillNeedsAnAmountAndIsHandedToAlipayUnpaid() {
        Account.login();
        PayWayStyleActivity pay = Robolectric.buildActivity(PayWayStyleActivity.class,
                new Intent().putExtra("from", "1").putExtra("usernumber", "88001234").putExtra("itemId", "7")).setup().get();
        pay.alipayPaymentLay.performClick();
        // An empty amount is refused, and so is a lone ".".
        assertEquals("The amount must be more than zero", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.amount_money)).setText(".");
        ShadowToast.reset();
        pay.alipayPaymentLay.performClick();
        assertEquals("The amount must be more than zero", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.amount_money)).setText("30");
        pay.alipayPaymentLay.performClick();
        Server.await(pay::isFinishing);
        List<Map<String, Object>> bills = Orders.mine("rechargeOrders");
        // An amount of 30 is stored as 30.00 with pstatus 0, so the bill stays unpaid and the
        // result shows the recharge failure text.
        assertEquals("30.00", bills.get(bills.size() - 1).get("money"));
        assertEquals("0", bills.get(bills.size() - 1).get("pstatus"));
        PayResultsEntryActivity result = Robolectric.buildActivity(PayResultsEntryActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals(result.getString(R.string.recharge_failure), resultText(result));
    }
}
