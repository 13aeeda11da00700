/*
 * Drives the commission records screen against the test server. The first test seeds a payout,
 * then checks three things: the default list holds one row per sale, the balance equals the sales'
 * commissions minus every withdrawal, and the payouts tab lists withdrawals as negative amounts.
 * The second test checks that, with no session, the screen starts the login screen and finishes.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testutil.Account;
import testutil.Distribution;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalRecordsTest {

    @Test
    public void showsTheBalanceTheCommissionsEarnedAndThePayouts() {
        Account.login();
        Map<String, Object> distributor = Distribution.record("distributors");
        List<Object> withdrawals = Distribution.list(distributor, "withdrawals");
        // The payout goes in at index 0 of the server's withdrawals, yet the last step expects it
        // as the last drawn row of the payouts list.
        Map<String, Object> payout = new LinkedHashMap<>();
        payout.put("passtime", "1717488000");
        payout.put("fxtotal", "3.00");
        payout.put("gname", "WeChat withdrawal");
        withdrawals.add(0, payout);

        TiXianRecordActivity records = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
        // Rows exist only after the response and a layout pass, and getChildAt(0) below needs a
        // drawn row.
        Server.await(() -> records.adapter != null && records.listView.getChildCount() > 1);
        assertEquals(Distribution.list(distributor, "sales").size(), records.adapter.getCount());
        View first = records.listView.getChildAt(0);
        assertEquals("Green Tea 250g", ((TextView) first.findViewById(R.id.re_item_goods_name)).getText().toString());
        assertEquals("+5.80", ((TextView) first.findViewById(R.id.re_item_amount)).getText().toString());
        // The balance reads "0.00" until its response lands, so comparing earlier would only test
        // that placeholder.
        Server.await(() -> !records.totalIntegralNum.getText().toString().equals("0.00"));
        // This builds the expected balance. For example, if sales of 5.80 and 17.20 are less the
        // 3.00 payout, 23.00 - 3.00 gives "20.00" after the two-decimal format.
        float earned = 0;
        for (Object sale : Distribution.list(distributor, "sales")) {
            earned += Float.parseFloat((String) ((Map<?, ?>) sale).get("fxtotal"));
        }
        for (Object out : withdrawals) {
            earned -= Float.parseFloat((String) ((Map<?, ?>) out).get("fxtotal"));
        }
        assertEquals(String.format("%.2f", earned), records.totalIntegralNum.getText().toString());

        records.findViewById(R.id.rl_pay_jf).performClick();
        // A count equal to the withdrawals' size tells the payouts list apart from the sales list
        // shown before.
        Server.await(() -> records.adapter != null && records.adapter.getCount() == withdrawals.size());
        Server.await(() -> records.listView.getChildCount() > 1);
        assertEquals("-3.00", ((TextView) records.listView.getChildAt(withdrawals.size() - 1)
                .findViewById(R.id.re_item_amount)).getText().toString());
    }

    @Test
    public void sendsToTheLoginScreenWithoutASession() {
        Server.SERVER.base();
        // Clearing the user info is what leaves the screen without a session.
        session.UserSession.userInfo = null;
        TiXianRecordActivity records = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
        assertEquals("com.belrerel.store.ui.activity.LoginActivity",
                shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, records.isFinishing());
    }
}
