/*
 * Opens the SKU choice popup over a bare activity for one goods item from the Goods fixture, taps
 * its option tags, and reads the price, stock and chosen-options texts it shows. A main-looper
 * handler catches what the confirm button sends. The test then checks the message code and the
 * chosen SKU id and amount it carries.
 */
package app.cart.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testutil.Goods;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Start.text;

@RunWith(RobolectricTestRunner.class)
public class SkuPopupWindowTest {

    /** The tag showing value in attribute row row. */
    private static View tag(View content, int row, String value) {
        // Each child of the attribute layout is one attribute row; the tag with the given text is
        // looked up inside that row's tf_layout.
        ViewGroup rows = content.findViewById(R.id.the_attribute_layout);
        return Start.withText(rows.getChildAt(row).findViewById(R.id.tf_layout), value);
    }

    @Test
    public void choosingOptionsShowsThatSkusPriceAndStockAndRefusesAnOptionNoSkuHas() {
        Server.SERVER.base();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Message> sent = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied, because the handler recycles the message once handleMessage returns.
                sent.add(Message.obtain(msg));
            }
        };
        SkuPopupWindow popup = new SkuPopupWindow(activity, handler, "1", Goods.goodattr("1"), "101", "3");
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View content = popup.getContentView();
        assertEquals("¥12.50", text(content, R.id.price));
        assertEquals("40", text(content, R.id.detail_amount));

        tag(content, 0, "Small").performClick();
        assertEquals("¥10.00", text(content, R.id.price));
        assertEquals("0", text(content, R.id.detail_amount));

        // No small apples come in 2kg bags: the tap is refused and the choice stays.
        tag(content, 1, "2kg").performClick();
        assertEquals("Chosen：Small，1kg", text(content, R.id.stye_describe));

        content.findViewById(R.id.btn_determine).performClick();
        // Runs the main looper so the confirm's message reaches the handler before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Message 3 carries the SKU for Small and 1kg, 103, and amount 0.
        assertEquals(3, sent.get(0).what);
        assertEquals("103", sent.get(0).getData().getString("pid"));
        assertEquals(0, sent.get(0).getData().getInt("amount"));
    }
}
