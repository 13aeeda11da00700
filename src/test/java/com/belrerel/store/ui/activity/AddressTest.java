/*
 * The address book is walked through: the list is loaded, and an address is added through
 * AddressEditActivity, including its validation toasts and the area picker dialog. The new address
 * is then made default and deleted, and finally an existing address is picked for checkout. Server
 * state is read with Orders.mine("addresses"), so counts are taken relative to whatever the
 * fixture already holds.
 */
package com.belrerel.store.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import com.belrerel.store253.R;
import session.UserSession;
import testutil.Account;
import testutil.Orders;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Each name is clicked in turn in the same dialog's area list, which must then list the next
     * level, so names go in the order province, city, district. A name that is not found clicks
     * nothing, and the next name is looked for in the unchanged list.
     */
    private static void pickArea(String... names) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : names) {
            ListView list = (ListView) dialog.findViewById(R.id.area_listview);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (((TextView) row).getText().toString().equals(name)) {
                    list.performItemClick(row, i, i);
                    break;
                }
            }
        }
    }

    /**
     * Each row is built fresh from the adapter and matched on its name text. An absent name fails
     * the test with that name.
     */
    private static View row(AddressActivity activity, String uname) {
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            View row = activity.adapter.getView(i, null, activity.listView);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(uname)) return row;
        }
        throw new AssertionError("no address of " + uname);
    }

    @Test
    public void addAnAddressWithItsAreaMakeItDefaultDeleteItAndPickOneForTheCheckout() {
        Account.login();
        // before is the server's count, and the screen's list is awaited until it shows the same
        // number.
        int before = Orders.mine("addresses").size();
        ActivityController<AddressActivity> controller =
                Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("from", "0")).setup();
        AddressActivity list = controller.get();
        Server.await(() -> list.adapter != null && list.adapter.getCount() == before);

        list.findViewById(R.id.add_address_btn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, next).setup().get();
        // The first save, on an empty form, fails on the name check. The area check is reached
        // only after name, phone and street are filled in.
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter the consignee's name", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Han Meimei");
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("13900000002");
        ((EditText) edit.findViewById(R.id.edit_address)).setText("12 River Street");
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("Please choose the province, city and district", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.area_layout).performClick();
        // Shanghai, then Shanghai City, then Xuhui are picked. The area text joins them with
        // spaces, and the server stores the district as "310104".
        pickArea("Shanghai", "Shanghai City", "Xuhui");
        assertEquals("Shanghai Shanghai City Xuhui", ((TextView) edit.findViewById(R.id.area_text)).getText().toString());
        edit.findViewById(R.id.save_btn).performClick();
        Server.await(edit::isFinishing);
        // The new address is appended at index before.
        Map<String, Object> added = Orders.mine("addresses").get(before);
        assertEquals("Han Meimei", added.get("uname"));
        assertEquals("310104", added.get("district"));

        // The list was loaded before the add, and the lifecycle cycle is what brings it to before
        // + 1 rows.
        controller.pause().stop().restart().start().resume();
        Server.await(() -> list.adapter.getCount() == before + 1);
        // The address line joins province, city, district and street with no separator, unlike the
        // area text.
        assertEquals("Shanghai" + "Shanghai City" + "Xuhui" + "12 River Street",
                ((TextView) row(list, "Han Meimei").findViewById(R.id.address)).getText().toString());
        AddressActivity.AddressAdapter shown = list.adapter;
        row(list, "Han Meimei").findViewById(R.id.default_layout).performClick();
        Server.await(() -> "Changed".equals(ShadowToast.getTextOfLatestToast()));
        // The change reloads the list; a delete sent before that reload lands would be undone on screen by it.
        Server.await(() -> list.adapter != shown);
        assertEquals("1", added.get("isdefault"));
        // Exactly one address is default afterwards, so making one default clears the flag on the
        // others.
        assertEquals(1, Orders.mine("addresses").stream().filter(a -> "1".equals(a.get("isdefault"))).count());

        row(list, "Han Meimei").findViewById(R.id.delete_btn).performClick();
        Server.await(() -> list.adapter.getCount() == before);
        assertEquals(before, Orders.mine("addresses").size());

        // Opened with from "0", a tap on a row picks it: the screen finishes and
        // UserSession.selectedAddress holds Li Lei's address, aid "301".
        row(list, "Li Lei").findViewById(R.id.address_info_layout).performClick();
        assertTrue(list.isFinishing());
        assertEquals("301", UserSession.selectedAddress.get("aid"));
    }
}
