/*
 * Exercises the home screen: its module load, the splash ad countdown that leads to a popup ad
 * dialog, tab switching, and a page named in preferences. It also covers the offline retry overlay
 * and the keys, SMS flag and push values saved to SharedPreferences. @Before resets the server and
 * logs out. @After puts back the homeModules handler, the page 3 modules, the SMS flag and the
 * user's ctype, because tests change them on the shared Server.SERVER and Account fixtures.
 * Helpers open the screen and await homeItems, switch the shadow network on or off, and return the
 * latest dialog only when this screen owns it.
 */
package com.belrerel.store.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store253.R;
import model.DataMap;
import server.StartApi;
import session.UserSession;
import testutil.Account;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The screen writes to these same preferences, and the tests read them back. Being a field
     * initializer, it is fetched once per test instance.
     */
    private final SharedPreferences prefs = PreferenceHelper.getInstance().getPreferences();

    @Before
    public void loggedOut() {
        Server.SERVER.base();
        UserSession.userInfo = null;
    }

    @After
    public void restoreTheServer() {
        // Reinstalls the normal handler, undoing the null-returning one that the offline test
        // sets.
        Server.SERVER.handle("homeModules", StartApi.homeModules(Server.SERVER));
        Server.SERVER.store().remove("homeModules_3");
        Server.SERVER.store().put("shortMessage", true);
        Account.user(Account.PHONE).put("ctype", "1");
    }

    private static HomeActivity open() {
        HomeActivity home = Start.home(new Intent());
        // homeItems stays null until the modules arrive, so callers can read it right away.
        Server.await(() -> home.homeItems != null);
        return home;
    }

    private static void network(boolean up) {
        // Up sets a connected Wi-Fi NetworkInfo as the active network. Down sets no active network
        // at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A dialog of this screen (a late one of an earlier test's screen is not). */
    private static boolean ownedBy(Dialog dialog, HomeActivity home) {
        // The dialog's context wraps the activity, so its base context is compared by identity
        // with home.
        return ((android.content.ContextWrapper) dialog.getContext()).getBaseContext() == home;
    }

    private static Dialog dialogOf(HomeActivity home) {
        // ShadowDialog keeps the latest dialog from any screen, so one owned by an earlier screen
        // counts as none here.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && ownedBy(latest, home) ? latest : null;
    }

    @Test
    public void homeLoadsItsModulesAndTheSplashAdCountsDownToThePopupAd() {
        HomeActivity home = open();
        TextView skip = (TextView) home.findViewById(R.id.skip_text);

        // There is one home item for each module the fixture stores under homeModules.
        assertEquals(((java.util.List<?>) Server.SERVER.store().get("homeModules")).size(), home.homeItems.size());
        assertTrue(Start.texts(home.findViewById(R.id.home_container)).contains("Wallet balance"));
        // The label counts down from 2, and each Start.seconds(1) advances the clock one tick.
        // After the second tick the splash hides and the popup ad follows.
        assertEquals("Skip 2", skip.getText().toString());
        Start.seconds(1);
        assertEquals("Skip 1", skip.getText().toString());
        assertNull(dialogOf(home));
        Start.seconds(1);
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        Server.await(() -> dialogOf(home) != null);
        Dialog ad = dialogOf(home);
        // The popup's image is awaited before the click. The click closes the dialog and starts
        // the goods screen for gid 1.
        Server.await(() -> ((android.widget.ImageView) ad.findViewById(R.id.image)).getDrawable() != null);
        ad.findViewById(R.id.image).performClick();
        assertFalse(ad.isShowing());
        Intent goods = Start.awaitStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("gid"));
    }

    @Test
    public void skippingHidesTheSplashAdAtOnceAndThePopupAdShowsOnce() {
        HomeActivity home = open();
        // Skip hides the splash at once instead of waiting out the countdown.
        home.findViewById(R.id.skip_text).performClick();
        Server.await(() -> dialogOf(home) != null);

        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        Start.seconds(3);
        // Awaiting a condition that is already true lets pending work run after the 3 seconds.
        // Only one popup from this screen may then have shown, so the countdown's end adds no
        // second dialog.
        Server.await(() -> true);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> ownedBy(d, home)).count());
    }

    @Test
    public void thePageAnotherScreenNamesOpensOnResumeTheTabsSwitchPagesAndTheUserColumnsFollowALogin() {
        DataMap<String, Object> cartModule = new DataMap<>();
        cartModule.put("mid", "70");
        // Page 3 gets one module with mid 70, and @After removes it again.
        Server.SERVER.store().put("homeModules_3", Collections.singletonList(cartModule));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Server.await(() -> home.homeItems != null);

        // The page is set while the screen runs, so it takes effect only on the pause and resume.
        // The screen then loads page 3 (one item) and colours the cart tab with the theme colour.
        prefs.edit().putString("enter_home_page_mid", "3").commit();
        controller.pause().resume();
        Server.await(() -> home.homeItems.size() == 1);
        assertEquals(UserSession.themeColor, ((TextView) home.findViewById(R.id.tab_cart)).getCurrentTextColor());

        home.findViewById(R.id.tab_me).performClick();
        // The me tab shows the personal page, writes "4" back as the page to enter, and returns
        // the cart tab to the normal colour.
        Server.await(() -> Start.texts(home).contains("Log in / Register"));
        assertEquals("4", prefs.getString("enter_home_page_mid", ""));
        assertEquals(UserSession.normalTextColor, ((TextView) home.findViewById(R.id.tab_cart)).getCurrentTextColor());

        // Back from a login of a personal distributor, the personal center shows the user.
        Account.user(Account.PHONE).put("ctype", "3");
        Account.login();
        // The distributor row stays hidden after login until the resume reads the user again.
        assertEquals(View.GONE, home.findViewById(R.id.personal_distribution_lay).getVisibility());
        controller.pause().resume();
        assertTrue(Start.texts(home).contains("Tester"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_distribution_lay).getVisibility());
    }

    @Test
    public void aFailedLoadOfflineShowsTheRetryOverlayUntilAPageLoads() {
        // A handler returning null makes the module load fail. With the network down, the screen
        // shows the failure toast and the retry overlay.
        Server.SERVER.handle("homeModules", req -> null);
        network(false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Server.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(home.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
        View retry = home.findViewById(R.id.network_btn);
        assertTrue(retry.isShown());
        retry.performClick();
        // While still offline, the retry button opens the Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        network(true);
        // Calls the @After method directly so the next load succeeds.
        restoreTheServer();
        controller.pause().resume();
        Server.await(() -> home.homeItems != null);
        // After a page loads, the retry button is gone from the view tree, so findViewById returns
        // null.
        assertNull(home.findViewById(R.id.network_btn));
    }

    @Test
    public void homeKeepsTheWechatKeysTheSmsFlagAndThePushAliasAndTags() {
        UserSession.userInfo = new DataMap<>();
        UserSession.userInfo.put("token", "token-1");
        UserSession.userInfo.put("tag", "vip");
        open();
        // The three values are written at different times, so all of them are awaited before any
        // is read.
        Server.await(() -> prefs.contains("wxappid") && prefs.contains("ShortMessage") && prefs.contains("JPush_tag"));

        // The stored values are compared with the fixture's exact strings.
        assertEquals("wx0000000000000001", prefs.getString("wxappid", ""));
        assertEquals("0123456789abcdef0123456789abcdef", prefs.getString("wxappsecret", ""));
        assertTrue(prefs.getBoolean("ShortMessage", false));
        // The session token is saved as the push token and its tag as the push tag.
        assertEquals("token-1", prefs.getString("JPush_token", ""));
        assertEquals("vip", prefs.getString("JPush_tag", ""));
    }

    @Test
    public void smsLoginOffIsKeptAndWithoutANetworkThePushAliasIsNotSetNorRetried() {
        // The fixture turns SMS login off, and the screen stores false.
        Server.SERVER.store().put("shortMessage", false);
        network(false);
        UserSession.userInfo = new DataMap<>();
        UserSession.userInfo.put("token", "token-2");
        HomeActivity home = open();
        Server.await(() -> prefs.contains("ShortMessage"));

        assertFalse(prefs.getBoolean("ShortMessage", true));
        assertFalse(prefs.contains("JPush_token"));
        // Offline, no push token is saved and jpushHandler holds no message 1001, so nothing is
        // queued to try again.
        assertFalse(home.jpushHandler.hasMessages(1001));
    }
}
