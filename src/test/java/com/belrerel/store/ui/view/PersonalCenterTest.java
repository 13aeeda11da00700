/*
 * Binds the personal center columns to the server's center modules, which center finds by mid. It
 * checks the logged-out and logged-in head, the order-count badges and where each tap leads. The
 * counts come from the orders the test server stores. The first test swaps them for five crafted
 * orders and puts the old list back once the badges show. Another test logs in at launch from
 * saved preferences and reaches the role badge through the real home screen's Me tab.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import model.DataMap;
import session.UserSession;
import testutil.Account;
import testutil.Home;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Home.screen;
import static testutil.Home.started;
import static testutil.Start.text;

/** The personal center: the user or the login entry, the order counts, the distribution entries. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /**
     * A linear search of the center modules by mid. An unknown mid fails the test with an
     * AssertionError holding it.
     */
    private static DataMap<String, Object> center(String mid) {
        for (DataMap<String, Object> m : Home.modules(ApiUrls.CENTER_MODULES)) {
            if (mid.equals(m.get("mid"))) return m;
        }
        throw new AssertionError(mid);
    }

    @Test
    public void theCenterShowsTheLoggedInUserAndHisOrderCounts() {
        FragmentActivity activity = Home.activity();
        // Starting logged out, the head shows the login-register text, and a tap on the avatar
        // goes to login.
        UserSession.userInfo = null;
        ColumnViewPersonalCenter user = new ColumnViewPersonalCenter(activity);
        user.setPosition(center("83"));
        assertEquals(activity.getString(R.string.the_login_register), text(user, R.id.mycenter_head_account_num));
        user.findViewById(R.id.mycenter_head_image).performClick();
        assertEquals("LoginActivity", screen(started(activity)));

        Account.login();
        List<Object> orders = new ArrayList<>();
        // These five statuses, with comment flags set on the goods, produce the badge counts 2, 1
        // and 1 checked below.
        for (String status : new String[] {"101", "101", "103", "104", "104"}) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("owner", Account.PHONE);
            order.put("ostatus", status);
            // The last one's goods are commented: it waits for no comment.
            order.put("goods", new ArrayList<>(List.of(new LinkedHashMap<>(Map.of("evaluate", orders.size() == 4 ? "1" : "0")))));
            orders.add(order);
        }
        // put returns the previous orders, which are kept so they can be restored once the counts
        // have arrived. Restoring them does not change the badges already on screen.
        Object kept = Server.SERVER.store().put("orders", orders);
        // After login, refreshView rereads the session user, so the head now shows Tester and the
        // consumer role, and a tap on the role opens the terms screen.
        user.refreshView();
        assertEquals("Tester", text(user, R.id.mycenter_head_account_num));
        assertEquals(activity.getString(R.string.domestic_consumer), text(user, R.id.the_joinally));
        user.findViewById(R.id.the_joinally).performClick();
        assertEquals("TermsConditionsActivity", screen(started(activity)));

        ColumnViewOrderRelated counts = new ColumnViewOrderRelated(activity);
        counts.setData(center("84"), 1);
        // The counts are fetched from the server, so the wait keys on the pending badge becoming
        // visible.
        Server.await(() -> counts.pendingPaymentNum.getVisibility() == View.VISIBLE);
        Server.SERVER.store().put("orders", kept);
        assertEquals("2", counts.pendingPaymentNum.getText().toString());
        assertEquals("1", counts.alreadyShippedNum.getText().toString());
        assertEquals("1", counts.tobeShippedNum.getText().toString());
        counts.findViewById(R.id.the_pending_payment_lay).performClick();
        assertEquals("101", started(activity).getStringExtra("status"));
        // This row opens the wait-for-comment list with from 1, not an order list by status.
        counts.findViewById(R.id.the_tobe_shipped_lay).performClick();
        Intent rate = started(activity);
        assertEquals("CommentWaitListActivity", screen(rate));
        assertEquals("1", rate.getStringExtra("from"));

        // With ctype 3 on the session user, the center list shows the Distribution entry, which
        // leads to distribution management.
        UserSession.userInfo.put("ctype", "3");
        ColumnViewPersonalCenterList list = new ColumnViewPersonalCenterList(activity);
        list.setData(center("85"), 2);
        assertEquals("Distribution", text(list, R.id.title));
        list.findViewById(R.id.personal_distribution_lay).performClick();
        assertEquals("DistributionManagementActivity", screen(started(activity)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGroupTwoUserLoggedInAtTheStartSeesHisRoleBadgeOnTheMePage() {
        // A saved phone and an encoded password let the app log in by itself at launch. The
        // welcome screen then starts home, and the wait covers both the login and the loaded
        // columns.
        PreferenceHelper.getInstance().getEditor().putString("phone_account", Account.PHONE).putString("pwd_account", PasswordEncoder.encode("123456")).commit();
        UserSession.userInfo = null;
        Start.welcome(Start.launcher());
        HomeActivity home = Start.home(Start.awaitStarted());
        ViewGroup columns = home.findViewById(R.id.home_container);
        Server.await(() -> UserSession.userInfo != null && columns.getChildCount() > 0);

        home.findViewById(R.id.tab_me).performClick();
        // The role badge appears on the Me tab only after the user loads, so it is awaited before
        // being tapped.
        Server.await(() -> Start.texts(home).contains(home.getString(R.string.domestic_consumer)));
        home.findViewById(R.id.the_joinally).performClick();
        assertEquals("TermsConditionsActivity", screen(started(home)));
    }

    @Test
    public void anOrderColumnBoundFirstWithoutAStyleWorksAndItsRowsNeedALogin() {
        FragmentActivity activity = Home.activity();
        UserSession.userInfo = null;
        ColumnViewOrderRelated counts = new ColumnViewOrderRelated(activity);
        // Binding an empty module first and the real one after must still work. Logged out, the
        // all-orders row leads to login and the pending badge stays INVISIBLE.
        counts.setData(new DataMap<String, Object>(), 0);
        counts.setData(center("84"), 0);
        counts.findViewById(R.id.the_all_orders_lay).performClick();
        assertEquals("LoginActivity", screen(started(activity)));
        assertEquals(View.INVISIBLE, counts.pendingPaymentNum.getVisibility());
    }
}
