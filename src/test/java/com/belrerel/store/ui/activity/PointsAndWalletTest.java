/*
 * Robolectric tests drive the points screens and the wallet screen after logging in the shared
 * account before each test. They compare what each screen shows with that account's record on the
 * server side. The points tests sign in for the day, open a points goods, and read the gains and
 * spends lists row by row. The wallet tests check the two balances and which screen each entry
 * opens. A last test checks that a guest who comes back from the login without signing in leaves
 * the wallet.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import session.UserSession;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import testutil.Account;
import testutil.Checkout;
import testutil.Home;
import testutil.Orders;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsAndWalletTest {

    @Before
    public void login() {
        Account.login();
    }

    /**
     * Returns the account's points balance from the server-side record as a string, so it can be
     * compared directly with the balance text a screen shows.
     */
    private static String points() {
        return String.valueOf(Account.user(Account.PHONE).get("balance"));
    }

    /**
     * Inflates the row at the given position with no recycled view and returns the text of one
     * TextView, so each call reflects the adapter's current data.
     */
    private static String row(IntegralListActivity activity, int position, int id) {
        return ((TextView) activity.adapter.getView(position, null, activity.listView).findViewById(id)).getText().toString();
    }

    @Test
    public void signingInOnceADayAddsPointsToTheBalanceAndTheRecords() {
        // Removing the stored sign-in date makes the account look not yet signed in today, which
        // the first click below needs.
        Account.user(Account.PHONE).remove("signDate");
        IntegralHomeActivity home = Robolectric.buildActivity(IntegralHomeActivity.class).setup().get();
        // Waits for the goods grid and for the balance text; matching that text to the server
        // record keeps the test from reading a value shown before loading.
        Server.await(() -> home.gridAdapter != null && home.balanceText.getText().toString().equals(points()));
        assertEquals(3, home.gridAdapter.getCount());
        // The balance before signing in, used to check that the gain is exactly 10.
        int before = Integer.parseInt(points());

        // Signing in opens a dialog, and tapping its button closes it; the balance must then grow
        // by 10, e.g. from 40 to 50.
        home.signGetJf.performClick();
        Server.await(() -> ShadowDialog.getLatestDialog() != null);
        Orders.tapDialog(R.id.dialog_tv_go_usejf);
        Server.await(() -> home.balanceText.getText().toString().equals("" + (before + 10)));
        assertEquals("Signed in today", home.signGetJf.getText().toString());
        assertFalse(home.signGetJf.isEnabled());

        // A second sign-in on the same day only shows a toast, and the server balance stays at
        // before plus 10.
        home.signGetJf.performClick();
        Server.await(() -> "You have already signed in today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + (before + 10), points());

        // The right title button starts the records screen; its intent is used to build that
        // activity, since Robolectric only records the start.
        home.findViewById(R.id.right_text_btn).performClick();
        Intent records = shadowOf(home).getNextStartedActivity();
        IntegralListActivity list = Robolectric.buildActivity(IntegralListActivity.class, records).setup().get();
        Server.await(() -> list.adapter != null && list.balanceText.getText().toString().equals(points()));
        // Row 0 is expected to be the sign-in just made, as a gain of 10.
        assertEquals("Daily sign-in", row(list, 0, R.id.tv_jfgoods_name));
        assertEquals("+10", row(list, 0, R.id.tv_jf_num));
    }

    @Test
    public void aPointsGoodsOpensItsGoodsPage() {
        IntegralHomeActivity home = Robolectric.buildActivity(IntegralHomeActivity.class).setup().get();
        Server.await(() -> home.gridAdapter != null);
        // Clicking the first grid item must start the goods page with gid 21 as its extra.
        home.gridAdapter.getView(0, null, home.listView).findViewById(R.id.goods_item_layout).performClick();
        Intent goods = Home.started(home);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("21", goods.getStringExtra("gid"));
    }

    @Test
    public void aLiveGiftIsListedWithThePointsSpent() {
        // The balance is kept so the finally block can put it back for the other tests that read
        // the same account.
        Object balance = Account.user(Account.PHONE).get("balance");
        Account.user(Account.PHONE).put("balance", "100");
        try {
            // The gift call must return 1000 for gift 2 and cid 101 while the balance is set to
            // 100.
            assertEquals(1000, Checkout.call("sendGift", "gid", "2", "cid", "101"));
            IntegralListActivity list = Robolectric.buildActivity(IntegralListActivity.class, new Intent().putExtra("from", "balance")).setup().get();
            // The spends tab is chosen; the wait keys on the first row's minus sign so rows from
            // the gains tab are not read.
            list.findViewById(R.id.rl_pay_jf).performClick();
            Server.await(() -> list.adapter != null && row(list, 0, R.id.tv_jf_num).startsWith("-"));
            assertEquals("Live gift: Apple", row(list, 0, R.id.tv_jfgoods_name));
            assertEquals("-5", row(list, 0, R.id.tv_jf_num));
        } finally {
            Account.user(Account.PHONE).put("balance", balance);
        }
    }

    @Test
    public void theWalletShowsTheBalancesAndOpensItsScreens() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Map<String, Object> user = Account.user(Account.PHONE);
        // Both the points text and the small change text must match the server record before the
        // checks go on.
        Server.await(() -> wallet.balanceText.getText().toString().equals(String.valueOf(user.get("balance")))
                && wallet.smallChangeText.getText().toString().equals(String.valueOf(user.get("money"))));
        assertEquals("Tester", ((TextView) wallet.findViewById(R.id.mycenter_head_account_num)).getText().toString());

        // The two arrays are parallel: a click on items[i] must start screens[i], and the regex
        // strips the package to leave the simple class name.
        int[] items = {R.id.the_goto_recharge_lay, R.id.the_detailed_lay, R.id.the_balance_lay, R.id.the_withdrawals_lay, R.id.the_immediate_binding};
        String[] screens = {"MoneyRechargeActivity", "RechargeRecordActivity", "IntegralHomeActivity", "ShopkeeperWithdrawalsActivity", "ShopkeeperTieOnCardActivity"};
        for (int i = 0; i < items.length; i++) {
            wallet.findViewById(items[i]).performClick();
            assertEquals(screens[i], shadowOf(wallet).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
    }

    @Test
    public void aGuestBackFromTheLoginWithoutSigningInLeavesTheWallet() {
        // With no session user, the wallet starts the login screen at once.
        UserSession.userInfo = null;
        ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(wallet.get()).getNextStartedActivity().getComponent().getClassName());
        // Running the lifecycle back to resume models a return from the login with still no user,
        // so the wallet must finish and start nothing more.
        wallet.pause().stop().restart().start().resume();
        assertTrue(wallet.get().isFinishing());
        assertNull(shadowOf(wallet.get()).getNextStartedActivity());
    }
}
