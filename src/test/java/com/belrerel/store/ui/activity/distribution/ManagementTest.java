/*
 * Tests the franchise and distributor management screens: the franchise home with its staff list
 * and ranking, pull-to-refresh on the ranking, and the distributor's goods, profit and records
 * views. Each follow-on screen is built from the intent its predecessor started, taken with
 * shadowOf(activity).getNextStartedActivity(), and every screen is awaited until its adapter is
 * filled. Lists from Distribution are the server store's own, so removing staff or appending
 * ranking rows is visible on both sides.
 */
package com.belrerel.store.ui.activity.distribution;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.DataMap;
import testutil.Distribution;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testutil.Account;
import testutil.Start;

@RunWith(RobolectricTestRunner.class)
public class ManagementTest {

    @Test
    public void franchiseOwnerRemovesAStaffMemberAndSeesTheRanking() {
        Account.login();
        FranchiseManagementActivity home = Robolectric.buildActivity(FranchiseManagementActivity.class).setup().get();
        // The home screen's name line is empty until its data arrives, so its exact text marks the
        // load as done.
        Server.await(() -> home.appNameText.getText().toString().equals("Name: Fresh Corner Store (Riverside)"));
        assertEquals("Address: 18 Riverside Road", home.addressText.getText().toString());

        home.findViewById(R.id.staff_management_lay).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        StaffManagementActivity staff = Robolectric.buildActivity(StaffManagementActivity.class, next).setup().get();
        // Waiting for more than one laid-out child, not only for the adapter, is what makes
        // getChildAt(0) valid below.
        Server.await(() -> staff.adapter != null && staff.listView.getChildCount() > 1);
        List<Object> members = Distribution.list(Distribution.record("franchises"), "staff");
        int before = members.size();
        String first = ((TextView) staff.listView.getChildAt(0).findViewById(R.id.the_name)).getText().toString();

        // Sliding the first row left shows its delete button; then the confirmation.
        View row = staff.listView.getChildAt(0);
        // Dragging from 10 px inside the right edge to x = 20 at mid height swipes the row left; a
        // positive scrollX shows that its hidden delete button slid into view.
        Distribution.drag(staff.listView, row.getWidth() - 10, row.getHeight() / 2, 20, row.getHeight() / 2);
        assertTrue(row.getScrollX() > 0);
        ((View) Start.withText(row, "Delete").getParent()).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        // Confirming deletes the member on the server: the adapter and the server list both shrink
        // by one, and no remaining member has the first row's nick.
        Server.await(() -> staff.adapter.getCount() == before - 1);
        assertEquals(before - 1, members.size());
        assertTrue(members.stream().noneMatch(m -> ((Map<?, ?>) m).get("nick").equals(first)));

        home.findViewById(R.id.the_ranking_lay).performClick();
        DistributionRankingActivity ranking = Robolectric.buildActivity(DistributionRankingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Server.await(() -> ranking.adapter != null);
        // The ranking lists Grace first and Tester third.
        assertEquals("Grace", ((DataMap<?, ?>) ranking.adapter.getItem(0)).get("nick"));
        assertEquals("Tester", ((DataMap<?, ?>) ranking.adapter.getItem(2)).get("nick"));
    }

    @Test
    public void pullingTheRankingDownReloadsItEachTime() {
        Account.login();
        DistributionRankingActivity ranking = Robolectric.buildActivity(DistributionRankingActivity.class).setup().get();
        // The first load must have finished before the loop, so each pass compares against a
        // settled count.
        Server.await(() -> ranking.adapter != null && !ranking.isLoading);
        List<Object> others = Distribution.list(Server.SERVER.store(), "distributionRanking");
        // Each pass appends one row to the server ranking and pulls; the count must grow by one
        // every time, which shows that each pull reloads and not only the first.
        for (String nick : new String[] {"Zoe", "Yan"}) {
            int shown = ranking.adapter.getCount();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nick", nick);
            row.put("total", "1.00");
            others.add(row);
            Distribution.pull(ranking.findViewById(R.id.refresh_view));
            Server.await(() -> ranking.adapter.getCount() == shown + 1);
        }
    }

    @Test
    public void distributorSeesGoodsCommissionByDayAndRecords() {
        Account.login();
        DistributionManagementActivity management = Robolectric.buildActivity(DistributionManagementActivity.class).setup().get();
        Server.await(() -> management.managementAdapter != null);
        // The goods tab shows 10 rows on its first load.
        assertEquals(10, management.managementAdapter.getCount());

        // Switching to the profit tab loads its own adapter; the top entry's commission is "5.80".
        management.findViewById(R.id.the_profit_tab).performClick();
        Server.await(() -> management.profitAdapter != null);
        DataMap<?, ?> latest = (DataMap<?, ?>) management.profitAdapter.getItem(0);
        assertEquals("5.80", latest.get("commission"));

        // The "Commission records" text in the first row opens the records screen.
        Start.withText(management.listView.getChildAt(0), "Commission records").performClick();
        DistributionRecordsActivity records = Robolectric.buildActivity(DistributionRecordsActivity.class,
                shadowOf(management).getNextStartedActivity()).setup().get();
        Server.await(() -> records.adapter != null);
        int sales = Distribution.list(Distribution.record("distributors"), "sales").size();
        // The records screen lists one row for each entry in the distributor's server-side "sales"
        // list, with "Green Tea 250g" first.
        assertEquals(sales, records.adapter.getCount());
        assertEquals("Green Tea 250g", ((DataMap<?, ?>) records.adapter.getItem(0)).get("gname"));
    }
}
