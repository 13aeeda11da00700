/*
 * BaiduMapsActivity is opened with a shop uid, and the test checks the name, address and
 * coordinate text it fills in from the server. An unknown uid must show shop_not_found in the name
 * field.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrerel.store253.R;

import testutil.Server;

import static org.junit.Assert.assertEquals;
import static testutil.Start.text;

/** The shop map shows the shop's name and location from the server, or that it is unknown. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapsActivityTest {

    /**
     * Each call builds a new activity instance, so the two lookups do not share state.
     */
    private static BaiduMapsActivity open(String uid) {
        Server.SERVER.base();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapsActivity.class);
        intent.putExtra("from", "2");
        intent.putExtra("uid", uid);
        return Robolectric.buildActivity(BaiduMapsActivity.class, intent).setup().get();
    }

    @Test
    public void theMapShowsTheShopOrSaysItIsNotFound() {
        BaiduMapsActivity map = open("2");
        // Both a found and a missing shop fill the name field, so one wait on that field serves
        // both cases.
        Server.await(() -> !text(map, R.id.shop_name).isEmpty());
        assertEquals("Green Valley Farm", text(map, R.id.shop_name));
        assertEquals("8 Orchard Road", text(map, R.id.shop_address));
        // Coordinates are written with four decimals.
        assertEquals("Latitude 31.2400, longitude 121.5000", text(map, R.id.shop_location));

        BaiduMapsActivity unknown = open("99");
        Server.await(() -> !text(unknown, R.id.shop_name).isEmpty());
        assertEquals(unknown.getString(R.string.shop_not_found), text(unknown, R.id.shop_name));
    }
}
