/*
 * A coupon is claimed from a CouponPopupWindow shown over CouponListActivity, and the test checks
 * that the list of unused coupons grows by one after a reload. Server-side counts come from
 * Orders.mine("userCoupons") by status: "1" matches the unused list and "2" the usage log.
 */
package com.belrerel.store.ui.activity;

import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.cart.popup.CouponPopupWindow;
import com.belrerel.store253.R;
import testutil.Account;
import testutil.Orders;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Counts the logged-in user's server coupons with the given status.
     */
    private static long held(String status) {
        return Orders.mine("userCoupons").stream().filter(c -> status.equals(c.get("status"))).count();
    }

    private static String operation(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.coupon_operate_tv)).getText().toString();
    }

    /** The coupons the list shows once loaded (0 with the empty view), or -1 while loading. */
    private static int shown(CouponListActivity list) {
        // -1 keeps loading apart from empty, so a wait for 0 coupons cannot pass before the load
        // ends.
        if (list.couponAdapter != null) return list.couponAdapter.getCount();
        return list.noDataLayout.getVisibility() == android.view.View.VISIBLE ? 0 : -1;
    }

    @Test
    public void aCouponClaimedFromThePromotionSheetShowsAmongMyUnusedCoupons() {
        Account.login();
        long unused = held("1");
        ActivityController<CouponListActivity> controller = Robolectric.buildActivity(CouponListActivity.class).setup();
        CouponListActivity mine = controller.get();
        Server.await(() -> shown(mine) == unused);

        CouponPopupWindow sheet = new CouponPopupWindow(mine, "2", "31", null, null);
        sheet.showAtLocation(mine.couponLayout, Gravity.BOTTOM, 0, 0);
        ListView claimable = (ListView) sheet.getContentView().findViewById(R.id.listview);
        Server.await(() -> claimable.getAdapter() != null);
        // Each row's label shows its state for this user: already held, claimable, or not
        // available.
        assertEquals("Claimed", operation(claimable, 0));
        assertEquals("Claim", operation(claimable, 1));
        assertEquals("Unavailable", operation(claimable, 2));
        claimable.getAdapter().getView(1, null, claimable).findViewById(R.id.coupon_operate_tv).performClick();
        Server.await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        Server.await(() -> "Claimed".equals(operation(claimable, 1)));
        // The claim adds exactly one unused coupon on the server.
        assertEquals(unused + 1, held("1"));
        // A second click on the now claimed row closes the sheet instead of claiming again.
        claimable.getAdapter().getView(1, null, claimable).findViewById(R.id.coupon_operate_tv).performClick();
        assertFalse(sheet.isShowing());

        // The unused list was loaded before the claim, and it shows the new coupon after the
        // restart cycle.
        controller.pause().stop().restart().start().resume();
        Server.await(() -> shown(mine) == unused + 1);
        mine.findViewById(R.id.rl_usage_log).performClick();
        // The usage log shows every status "2" coupon, and its last row is the tea coupon.
        Server.await(() -> shown(mine) == held("2"));
        assertEquals("Tea coupon", ((TextView) mine.couponAdapter.getView((int) held("2") - 1, null, mine.listView)
                .findViewById(R.id.tv_item_coupon_desc)).getText().toString());
    }
}
