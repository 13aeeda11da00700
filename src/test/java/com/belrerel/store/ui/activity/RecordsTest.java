/*
 * Robolectric tests read the points records, the recharge records and a bill list, checking the
 * rows the adapters build against the expected server data. The points test switches between the
 * gains and spends tabs and checks that a late gains reply does not replace the spends list. The
 * recharge test also checks the title bar layout and follows the right button to the small change
 * details.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store.ui.activity.recharge.RechargeRecordListActivity;
import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testutil.Account;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Start.text;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void login() {
        Account.login();
    }

    /**
     * Inflates a fresh row for the position, so its texts reflect the adapter's current data.
     */
    private static View row(IntegralListActivity activity, int position) {
        return activity.adapter.getView(position, null, activity.listView);
    }

    @Test
    public void pointsRecordsShowGainsAndSpendsByTab() throws InterruptedException {
        IntegralListActivity points = Robolectric.buildActivity(IntegralListActivity.class, new Intent().putExtra("from", "balance")).setup().get();
        // The wait also matches the balance text to the server record, so the rows read below come
        // from the loaded list.
        Server.await(() -> points.adapter != null && points.balanceText.getText().toString().equals(Account.user(Account.PHONE).get("balance")));
        // The last row of the gains tab is expected to show a gain of 150.
        assertEquals("+150", text(row(points, points.adapter.getCount() - 1), R.id.tv_jf_num));

        points.findViewById(R.id.rl_pay_jf).performClick();
        // Keying on the first row's minus sign keeps the check from reading rows left over from
        // the gains tab.
        Server.await(() -> points.adapter != null && text(row(points, 0), R.id.tv_jf_num).startsWith("-"));
        assertEquals("Points deduction", text(row(points, points.adapter.getCount() - 1), R.id.tv_jfgoods_name));
        assertEquals("-30", text(row(points, points.adapter.getCount() - 1), R.id.tv_jf_num));

        // The gains tab's reply comes in after the spends tab is chosen again: the spends stay.
        points.findViewById(R.id.rl_get_jf).performClick();
        // Each pause lets one tab's request go out before the next click.
        Thread.sleep(500);
        points.findViewById(R.id.rl_pay_jf).performClick();
        Thread.sleep(500);
        Server.await(() -> points.adapter != null);
        // A -30 last row shows the spends list was kept.
        assertEquals("-30", text(row(points, points.adapter.getCount() - 1), R.id.tv_jf_num));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rechargeRecordsListTheTopUpsAndLeadToTheSmallChangeDetails() {
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        Server.await(() -> records.adapter != null);
        TextView title = (TextView) records.findViewById(R.id.title_name);
        // The title must end at or before the right button starts, so the two do not overlap.
        assertTrue(title.getRight() <= records.findViewById(R.id.right_text_btn).getLeft());
        // The screen draws its own title bar: the app's theme adds none above it.
        assertNull(records.getActionBar());
        // The last row is expected to be a 40 yuan top-up that granted no points.
        View first = records.adapter.getView(records.adapter.getCount() - 1, null, records.recordListView);
        assertEquals("40 yuan", text(first, R.id.re_item_amount));
        assertEquals("+0 points", text(first, R.id.re_item_jifen));

        records.findViewById(R.id.right_text_btn).performClick();
        IntegralListActivity money = Robolectric.buildActivity(IntegralListActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // The balance text must match the money field rather than the points, showing the screen
        // was opened for small change.
        Server.await(() -> money.adapter != null && money.balanceText.getText().toString().equals(Account.user(Account.PHONE).get("money")));
        assertEquals("Small change details", text(money, R.id.title_name));
        assertEquals("+40.00", text(row(money, money.adapter.getCount() - 1), R.id.tv_jf_num));

        // The screen is opened with the extra from set to 7, and its first row must show the
        // expected name and a paid status.
        RechargeRecordListActivity qq = Robolectric.buildActivity(RechargeRecordListActivity.class, new Intent().putExtra("from", "7")).setup().get();
        ListView list = (ListView) qq.findViewById(R.id.list_view);
        // Waiting for more than one row shows the server's rows have arrived.
        Server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View bill = list.getAdapter().getView(0, null, list);
        assertEquals("QQ coins", text(bill, R.id.record_name));
        assertEquals("Paid", text(bill, R.id.record_status));
    }
}
