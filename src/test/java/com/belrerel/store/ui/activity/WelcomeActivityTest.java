/*
 * Tests the splash screen: it reads the device location, logs in with a saved account, fetches the
 * splash ad, offers optional and forced updates, and handles deep links. The update field is the
 * server store's own "appUpdate" map, and seedUpdate is a copy taken when the test instance is
 * created. offer() edits that map to advertise a version, and @After writes the copy back so the
 * change does not carry into later tests. JUnit creates a new instance for each test, so the copy
 * is always taken before that test's edits.
 */
package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import com.belrerel.store.common.util.PasswordEncoder;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store253.R;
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
public class WelcomeActivityTest {

    /**
     * This is the same map object the server store holds, so writes to it change what the server
     * answers about updates.
     */
    @SuppressWarnings("unchecked")
    private final Map<String, Object> update = (Map<String, Object>) Server.SERVER.store().get("appUpdate");

    /**
     * A shallow HashMap copy of the store's update entries as they were when this test instance
     * was made.
     */
    private final Map<String, Object> seedUpdate = new java.util.HashMap<>(update);

    @Before
    public void loggedOut() {
        UserSession.userInfo = null;
    }

    @After
    public void restoreTheServersVersion() {
        update.putAll(seedUpdate);
    }

    /**
     * A minVersion equal to the offered version makes the dialog forced and not cancelable
     * (1.1/1.1 below); a lower minVersion such as 1.0 leaves it optional.
     */
    private void offer(String minVersion, String version) {
        update.put("minVersion", minVersion);
        update.put("updateVersion", version);
        // The notes are joined with "#", which the dialog shows as separate lines: "Version 1.1"
        // and "Faster start-up".
        update.put("updateContent", "Version " + version + "#Faster start-up");
    }

    /** The update dialog of this splash screen (a late one of an earlier test's screen is not it). */
    private static Dialog awaitDialog(WelcomeActivity welcome) {
        // getLatestDialog is global across tests, so the dialog's base context must be this
        // WelcomeActivity; a late dialog from an earlier test's splash is skipped.
        Server.await(() -> ShadowDialog.getLatestDialog() != null && ((android.content.ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == welcome);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSplashLocatesLogsInWithTheSavedAccountAndOpensHomeOnce() {
        // A network fix is placed as the last known location; the splash stores it in UserSession
        // as the strings "116.4" and "39.9".
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        SharedPreferences prefs = PreferenceHelper.getInstance().getPreferences();
        // A saved phone number and encoded password in preferences are what the splash uses to log
        // in without asking.
        prefs.edit().putString("phone_account", Account.PHONE).putString("pwd_account", PasswordEncoder.encode("123456")).commit();

        WelcomeActivity welcome = Start.welcome(Start.launcher());
        Intent home = Start.awaitStarted();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // awaitStarted has already taken the home intent, so a null here shows that home was
        // started only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
        assertEquals("1", prefs.getString("enter_home_page_mid", ""));
        assertEquals("116.4", UserSession.longitude);
        assertEquals("39.9", UserSession.latitude);
        // Login completes asynchronously and may finish after home opens, hence the wait before
        // reading userInfo.
        Server.await(() -> UserSession.userInfo != null);
        assertEquals("Tester", UserSession.userInfo.get("nick"));
        assertFalse(UserSession.userInfo.get("token").isEmpty());
        assertEquals(Account.PHONE, prefs.getString("phone_account", ""));
    }

    @Test
    public void theSplashAsksTheServerForTheSplashAdWhichHomeShows() {
        Start.welcome(Start.launcher());
        HomeActivity home = Start.home(Start.awaitStarted());
        ImageView ad = (ImageView) home.findViewById(R.id.ad_image);
        Server.await(() -> ad.getDrawable() != null);

        SharedPreferences prefs = PreferenceHelper.getInstance().getPreferences();
        // The "guang_gao" preference holds the full ad image URL, which is the server base URL
        // plus the image path.
        assertEquals(Server.SERVER.base() + "img/splash_autumn_harvest.png", prefs.getString("guang_gao", ""));
        assertEquals("Search this shop", prefs.getString("ShopInput", ""));
    }

    @Test
    public void anOptionalUpdateShowsItsVersionAndNotesAndCancelGoesOnToHome() {
        offer("1.0", "1.1");
        Dialog dialog = awaitDialog(Start.welcome(Start.launcher()));

        // Start.texts lists the dialog's texts in layout order: title, the two "#"-separated note
        // lines, then both buttons.
        assertEquals(Arrays.asList("New version available", "Version 1.1", "Faster start-up", "Cancel", "Update"),
                Start.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(HomeActivity.class.getName(), Start.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateDownloadsThePackageForTheInstallerAndNeverOpensHome() throws Exception {
        offer("1.1", "1.1");
        testutil.Orders.forgetFileProviderRoots();
        WelcomeActivity welcome = Start.welcome(Start.launcher());
        Dialog dialog = awaitDialog(welcome);
        // With minVersion equal to the offer, the dialog cannot be dismissed.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.positiveButton).performClick();
        ShadowActivity shadow = shadowOf(welcome);
        // The download runs off the main thread, so the test waits until the splash starts the
        // installer for a result.
        Server.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult install = shadow.getNextStartedActivityForResult();

        // The install intent uses request code 2, the APK MIME type and a content URI with read
        // permission granted, so the installer can open the file.
        assertEquals(2, install.requestCode);
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        assertEquals("content", install.intent.getData().getScheme());
        assertTrue((install.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream apk = welcome.getContentResolver().openInputStream(install.intent.getData())) {
            // Opening the URI through the content resolver shows that the package is readable
            // through it and holds more than 64 KiB.
            assertTrue(apk.available() > 64 * 1024);
        }
        TextView progress = (TextView) dialog.findViewById(R.id.progress_text);
        assertEquals("Download complete", progress.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());

        // A cancelled result stands for the installer being declined; idling the main looper runs
        // the result handling.
        shadow.receiveResult(install.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Installation failed ！", progress.getText().toString());
        // After the failure the splash starts exactly one ACTION_VIEW intent and nothing more, so
        // home never opens during a forced update.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDeepLinkOpensHomeAndOverItTheLinksJump() {
        // The link carries "type" and "link" query parameters; the splash opens home with "from"
        // set to "urlToApp".
        Start.welcome(new Intent(Intent.ACTION_VIEW, Uri.parse("qmhhrlsd://com.belrerel.store253?type=3&link=2")));
        Intent home = Start.awaitStarted();
        assertEquals("urlToApp", home.getStringExtra("from"));
        Start.home(home);

        // Home then follows the link to the goods page, with the "link" value 2 passed as "gid".
        Intent goods = Start.awaitStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("gid"));
        // getBoolean defaults to true here, so a false result shows that the "urltoapp" flag was
        // stored as false after the jump.
        assertFalse(PreferenceHelper.getInstance().getPreferences().getBoolean("urltoapp", true));
    }
}
