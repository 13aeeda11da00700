/*
 * Drives the goods details screen for several goods ids against the test server. open() starts the
 * screen with gid and pid extras and waits for its spec data, and popup() returns the SKU popup
 * that buy and add-to-cart open. The tests cover the info tab's fields, share intent and
 * promotions, the buy path into checkout, and adding to the cart with a stock check. They also
 * cover the coupon and share promotions, with and without a login.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import com.belrerel.store.common.util.PreferenceHelper;
import api.ApiUrls;
import app.cart.popup.CouponPopupWindow;
import app.cart.popup.SharePopup;
import app.cart.popup.SkuPopupWindow;
import session.UserSession;
import testutil.Account;
import testutil.Checkout;
import testutil.Goods;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Start.text;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    /**
     * Tests pass "" for pid to choose the spec in the popup, or a pid such as "102" to start with
     * one. The wait ends when specChosen is true or specList is loaded, so both cases return a
     * ready screen.
     */
    private static GoodsDetailsActivity open(String gid, String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("pid", pid);
        final GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        Server.await(() -> activity.specChosen || activity.specList != null);
        return activity;
    }

    /**
     * This fails unless the newest popup is the SKU popup. The content view is fetched on every
     * call, so chained calls see the current popup.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SkuPopupWindow);
        return popup.getContentView();
    }

    @Test
    public void infoTabShowsTheGoodsAndBuyNowTakesTheChosenSkuToCheckout() {
        Server.SERVER.base();
        Goods.loginWithAnEmptyCart();
        GoodsDetailsActivity activity = open("1", "");
        View info = activity.findViewById(R.id.ptlm);
        // The name stays empty until the goods response lands.
        Server.await(() -> text(info, R.id.goods_name).length() > 0);
        assertEquals("Red Fuji Apples", text(info, R.id.goods_name));
        // The 12.50 price is split across two views, "12" and ".50".
        assertEquals("12", text(info, R.id.price));
        assertEquals(".50", text(info, R.id.price_decimal_part));
        assertEquals(View.GONE, info.findViewById(R.id.the_add_sign).getVisibility());
        assertEquals(" balance", ((TextView) ((ViewGroup) info.findViewById(R.id.balance_layout)).getChildAt(1)).getText().toString());
        assertEquals("¥15.00", text(info, R.id.original_price));
        assertEquals("Green Valley Farm", text(info, R.id.shop_name));
        // This button shares the goods. The chooser's wrapped intent carries the name, a newline
        // and the share link for goods 1.
        activity.findViewById(R.id.single_double_switch).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Red Fuji Apples\n" + Server.SERVER.base() + "share/goods/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(2, ((android.widget.ListView) info.findViewById(R.id.sales_promotion_listview)).getAdapter().getCount());

        // Choosing the 2kg SKU reprices the popup to ¥24.00. After confirming, the main looper is
        // idled so pending work runs before the started intent is read.
        activity.findViewById(R.id.buy).performClick();
        Start.withText(popup(), "2kg").performClick();
        assertEquals("¥24.00", text(popup(), R.id.price));
        popup().findViewById(R.id.btn_determine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // Checkout gets the goods id, pid "102" for the chosen SKU, suid "2" and kid "11;12".
        assertEquals("1", checkout.getStringExtra("gid"));
        assertEquals("102", checkout.getStringExtra("pid"));
        assertEquals("2", checkout.getStringExtra("suid"));
        assertEquals("11;12", checkout.getStringExtra("kid"));

        // A goods item without a price is not sold.
        GoodsDetailsActivity sample = open("6", "");
        sample.findViewById(R.id.buy).performClick();
        assertEquals("This item is not for sale", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartPutsTheSkuInTheCartAndRefusesOneOutOfStock() {
        Server.SERVER.base();
        Goods.loginWithAnEmptyCart();
        // Starting with pid "102" lets the first confirm add that SKU. The second add-to-cart
        // click is expected to add again with no popup confirm, taking the count to "2".
        GoodsDetailsActivity activity = open("1", "102");
        activity.findViewById(R.id.addto_cart).performClick();
        popup().findViewById(R.id.btn_determine).performClick();
        Server.await(() -> !Checkout.cart().isEmpty());
        Server.await(() -> "Added to the cart".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.addto_cart).performClick();
        Server.await(() -> "2".equals(Checkout.cart().get(0).get("count")));
        List<Map<String, Object>> cart = Checkout.cart();
        assertEquals("102", cart.get(0).get("aid"));
        // An int preference keyed by the account's phone number must also reach 2, matching the
        // cart count.
        Server.await(() -> PreferenceHelper.getInstance().getPreferences().getInt(Account.PHONE, 0) == 2);

        // SKU "103" is refused as out of stock, and the cart keeps its single entry.
        GoodsDetailsActivity small = open("1", "103");
        small.findViewById(R.id.addto_cart).performClick();
        popup().findViewById(R.id.btn_determine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Out of stock", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Checkout.cart().size());
    }

    @Test
    public void theCouponPromotionListsItsCouponsAndTheSharePromotionSharesTheUsersLink() {
        Server.SERVER.base();
        // Logged out as the settings' logout leaves the session.
        UserSession.userInfo = null;
        GoodsDetailsActivity activity = open("3", "");
        ListView promotions = (ListView) activity.findViewById(R.id.sales_promotion_listview);
        Server.await(() -> promotions.getAdapter() != null);
        // The first promotion row opens a coupon popup listing three coupons, 8.00 first and 3.00
        // last.
        promotions.getAdapter().getView(0, null, promotions).findViewById(R.id.the_cutmarketing_item_lay).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet instanceof CouponPopupWindow && sheet.isShowing());
        ListView coupons = (ListView) sheet.getContentView().findViewById(R.id.listview);
        Server.await(() -> coupons.getAdapter() != null);
        assertEquals(3, coupons.getAdapter().getCount());
        assertEquals("8.00", text(coupons.getAdapter().getView(0, null, coupons), R.id.mony_tv));
        assertEquals("3.00", text(coupons.getAdapter().getView(2, null, coupons), R.id.mony_tv));
        sheet.dismiss();

        // The share needs a login; logged in, the popup shares the link carrying the user's token.
        View share = promotions.getAdapter().getView(1, null, promotions).findViewById(R.id.the_cutmarketing_item_lay);
        share.performClick();
        // While logged out, the share row starts the login screen. After logging in, the same row
        // opens the share popup.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Goods.loginWithAnEmptyCart();
        share.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopup && popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_wxfriend).performClick();
        // The friend option starts a chooser whose text ends with the share base URL, the goods id
        // 3 and the user's token.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                ApiUrls.shareBaseUrl + "3/token/" + UserSession.userInfo.get("token")));
    }
}
