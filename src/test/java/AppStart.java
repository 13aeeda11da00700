/*
 * Walks the app from launch through the splash to the home screen and each of its tabs, capturing
 * each state through show. Before each capture it waits through Server.await on a condition: the
 * home having text, the ad dialog's image being loaded, or a tab's texts having changed. This way
 * each shot shows the screen after its replies have arrived.
 */
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.WelcomeActivity;
import com.belrerel.store253.R;
import testutil.Server;
import testutil.Start;

/**
 * The start command (see README.md): starts the server stand-in, launches WelcomeActivity as the
 * launcher does, lets the splash run on to HomeActivity, and for each screen (and each page of
 * the home screen's tabs) prints its visible texts and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        System.out.println("Server stand-in on " + Server.SERVER.base());
        WelcomeActivity welcome = Start.welcome(Start.launcher());
        show("welcome", welcome, welcome.getWindow().getDecorView());

        HomeActivity home = Start.home(Start.awaitStarted());
        // The home screen fills from server replies, so its first capture waits for any text.
        Server.await(() -> !Start.texts(home).isEmpty());
        show("home-splash-ad", home, home.getWindow().getDecorView());

        Start.seconds(3);
        Server.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        // The ad picture loads off the UI thread, so the capture waits until the image view holds
        // a drawable.
        Server.await(() -> ((ImageView) ad.findViewById(R.id.image)).getDrawable() != null);
        show("home-popup-ad", home, ad.getWindow().getDecorView());
        ad.dismiss();
        show("home", home, home.getWindow().getDecorView());

        int[] tabs = {R.id.tab_category, R.id.tab_cart, R.id.tab_me};
        String[] names = {"home-category", "home-cart", "home-me"};
        for (int i = 0; i < tabs.length; i++) {
            // Texts before the click, so the wait below can tell when the tab's page has replaced
            // them.
            java.util.List<String> before = Start.texts(home);
            home.findViewById(tabs[i]).performClick();
            Server.await(() -> !Start.texts(home).equals(before));
            // A further second after the first change, for replies that still alter the page.
            long settled = System.currentTimeMillis() + 1000;
            Server.await(() -> System.currentTimeMillis() > settled);
            show(names[i], home, home.getWindow().getDecorView());
        }
    }

    private static void show(String name, Activity activity, View view) throws IOException {
        Server.await(() -> true);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + Start.texts(view)
                + " -> " + Start.png(view, name));
    }
}
