/*
 * Binds each home column view to a module from the test server's home data, then checks what the
 * column shows and which screen a tap starts. Most tests put a freshly built column into a shared
 * FragmentActivity through show, bind it by module id, and read the started intent through
 * Home.started and Home.screen. Two tests load a full HomeActivity instead and find their column
 * inside home_container. setUp clears UserSession.userInfo so each test starts logged out, and
 * Account.login is called where a test needs the logged-in path.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store253.R;

import model.DataMap;
import session.UserSession;
import testutil.Account;
import testutil.Home;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Home.screen;
import static testutil.Home.started;

/** The home page columns bound to the server's modules, and where their taps lead (the focus icons in JumpDispatcherTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeColumnsTest {

    /**
     * The host activity for the columns, replaced before each test.
     */
    FragmentActivity activity;

    @Before
    public void setUp() {
        // A fresh host each test. With userInfo set to null, taps that need a login lead to the
        // login screen.
        activity = Home.activity();
        UserSession.userInfo = null;
    }

    /**
     * Makes the column the activity's whole content view and idles the main looper, so posted
     * layout work runs before the test binds or reads it. It returns the same column, so building
     * and showing it fits in one expression.
     */
    private <T extends View> T show(T column) {
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();
        return column;
    }

    @Test
    public void theHomeScreensHeadBannerShowsTheAdsAndTheShopAndItsTapsLeadOn() {
        HomeActivity home = Start.home(new Intent());
        ViewGroup columns = home.findViewById(R.id.home_container);
        // Home columns are added after the home modules load. The head banner is then the first
        // child of home_container.
        Server.await(() -> columns.getChildCount() > 0);
        ColumnViewHomeHead head = (ColumnViewHomeHead) columns.getChildAt(0);
        ViewPager pager = head.findViewById(R.id.viewpager_imag);
        assertEquals(2, pager.getAdapter().getCount());
        // The banner pager's height is half the screen width, so a screen 720 px wide gives a 360
        // px banner.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels / 2, pager.getLayoutParams().height);
        assertEquals("Fresh Corner Store", ((TextView) head.findViewById(R.id.store_name)).getText().toString());

        ((ColumnViewHomeHead.BannerPagerAdapter) pager.getAdapter()).views.get(0).performClick();
        Intent goods = started(home);
        assertEquals("GoodsDetailsActivity", screen(goods));
        assertEquals("1", goods.getStringExtra("gid"));

        head.findViewById(R.id.place_order_btn).performClick();
        Intent map = started(home);
        assertEquals("BaiduMapsActivity", screen(map));
        assertEquals("1", map.getStringExtra("uid"));
    }

    @Test
    public void theHomeScreensWalletColumnOpensTheWalletOnceLoggedIn() {
        HomeActivity home = Start.home(new Intent());
        ViewGroup columns = home.findViewById(R.id.home_container);
        Server.await(() -> columns.getChildCount() > 0);
        View wallet = null;
        // Keeps the last ColumnViewWallet among the children. If there is none, wallet stays null
        // and the click below throws.
        for (int i = 0; i < columns.getChildCount(); i++) {
            wallet = columns.getChildAt(i) instanceof ColumnViewWallet ? columns.getChildAt(i) : wallet;
        }
        // Logged out, the wallet column leads to login. After Account.login the same column opens
        // the wallet.
        wallet.performClick();
        assertEquals("LoginActivity", screen(started(home)));

        Account.login();
        wallet.performClick();
        assertEquals("MyWalletActivity", screen(started(home)));
    }

    @Test
    public void todayEventAndSidewaysGoodsOpenTheirScreens() {
        ColumnViewGoodToday today = show(new ColumnViewGoodToday(activity));
        // Module 12's first category tile is Fruit, and a tap starts the goods list with Fruit as
        // its title.
        today.setPosition(Home.module("12"));
        GridView cates = today.findViewById(R.id.mylinegrid);
        // getView with a null convertView builds a fresh row from the adapter, so it can be
        // clicked without being laid out in the grid.
        View fruit = cates.getAdapter().getView(0, null, cates);
        assertEquals("Fruit", ((TextView) fruit.findViewById(R.id.goods_title)).getText().toString());
        fruit.findViewById(R.id.goodtoday_column_item_lay).performClick();
        Intent list = started(activity);
        assertEquals("CommonGoodsListActivity", screen(list));
        assertEquals("Fruit", list.getStringExtra("title"));

        ColumnViewEvent event = show(new ColumnViewEvent(activity));
        // In event module 19, the second row's image opens activity aid 2.
        event.bindData(Home.module("19"), 1);
        ListView events = event.findViewById(R.id.listview);
        events.getAdapter().getView(1, null, events).findViewById(R.id.event_image).performClick();
        assertEquals("2", started(activity).getStringExtra("aid"));

        ColumnViewHScrollGoods row = show(new ColumnViewHScrollGoods(activity));
        // Bound with the arguments 1080 and 2, the sideways goods module adds three item views,
        // and the third opens goods gid 3.
        row.bindData(Home.module("20"), 1080, 2);
        ViewGroup items = row.findViewById(R.id.picture_ads_content);
        assertEquals(3, items.getChildCount());
        items.getChildAt(2).findViewById(R.id.lay_hscroll_goods).performClick();
        assertEquals("3", started(activity).getStringExtra("gid"));
    }

    @Test
    public void everyoneBuysAsksForALoginAndRefusesAFreeItem() {
        // In module 16 the first goods shows price 12. Because the user is logged out, its
        // add-to-cart button leads to login.
        ColumnViewEveryoneBuys buys = show(new ColumnViewEveryoneBuys(activity));
        DataMap<String, Object> module = Home.module("16");
        buys.setPosition(module);
        GridView grid = buys.findViewById(R.id.mygrid);
        View apples = grid.getAdapter().getView(0, null, grid);
        assertEquals("12", ((TextView) apples.findViewById(R.id.price)).getText().toString());
        apples.findViewById(R.id.add_car).performClick();
        assertEquals("LoginActivity", screen(started(activity)));

        // The module keeps its goods under next.goodsList. Setting the second goods' price and
        // dprice to 0 and binding again makes add-to-cart show the canot_add_to_cart toast even
        // while logged out. So the zero-price check comes before the login check.
        DataMap<String, Object> next = (DataMap<String, Object>) module.get("next");
        ((java.util.List<DataMap<String, Object>>) next.get("goodsList")).get(1).put("price", "0");
        ((java.util.List<DataMap<String, Object>>) next.get("goodsList")).get(1).put("dprice", "0");
        buys.setPosition(module);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.add_car).performClick();
        assertEquals(activity.getString(R.string.canot_add_to_cart), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snapUpShowsTheSaleStateOnItsButton() {
        ColumnViewEarlyStartNewStyle card = show(new ColumnViewEarlyStartNewStyle(activity));
        DataMap<String, Object> module = Home.module("107");
        // Binds snap-up module 107 with the arguments 0 and null. The idle runs work posted by the
        // bind before the button and the day field are read.
        card.bindData(module, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView buy = card.findViewById(R.id.quick_buying_btn);
        assertEquals(activity.getString(R.string.the_quick_buying), buy.getText().toString());
        assertEquals(activity.getString(R.string.limit_time),
                ((TextView) card.findViewById(R.id.start_early_status)).getText().toString());
        assertEquals("Sold 50 pcs", Start.text(card, R.id.sales_volume));
        // The day field is matched by a pattern (digits followed by " days "), not a fixed value.
        assertTrue(Start.text(card, R.id.start_early_day).matches("\\d+ days "));
        buy.performClick();
        assertEquals("LoginActivity", screen(started(activity)));

        // In list module 22 the second row has not started yet, so its button reads start_soon
        // instead of the quick-buy text.
        ColumnViewEarlyStart list = show(new ColumnViewEarlyStart(activity));
        list.bindData(Home.module("22"), 1);
        ListView rows = list.findViewById(R.id.listview);
        View later = rows.getAdapter().getView(1, null, rows);
        assertEquals(activity.getString(R.string.start_soon),
                ((TextView) later.findViewById(R.id.quick_buying_btn)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQuickLinksShowEveryIconAndItsWholeTitle() {
        ColumnViewFocus links = show(new ColumnViewFocus(activity));
        links.setData(Home.module("2"), 1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = links.findViewById(R.id.mygrid);
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // Every adapter item must be laid out as a child of the grid, the last one must end inside
        // the padded height, and the second icon's title must fit on one line.
        assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        assertTrue(last.getBottom() <= grid.getHeight() - grid.getPaddingBottom());
        assertEquals(1, ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getLineCount());
    }

    @Test
    public void aSnapUpGoodsOpensThePageOfThatGoods() {
        ColumnViewEarlyStart list = show(new ColumnViewEarlyStart(activity));
        list.bindData(Home.module("22"), 1);
        ListView rows = list.findViewById(R.id.listview);
        rows.getAdapter().getView(0, null, rows).performClick();
        // The started intent is built into a real GoodsDetailsActivity, which loads the goods name
        // from the server. That is why the name is awaited.
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, started(activity)).setup().get();
        TextView name = goods.findViewById(R.id.ptlm).findViewById(R.id.goods_name);
        Server.await(() -> name.getText().length() > 0);
        assertEquals("Organic Eggs 12 pcs", name.getText().toString());
    }

    @Test
    public void pictureBenefitAndWalletColumnsBindTheirModules() {
        ColumnViewPictures pictures = show(new ColumnViewPictures(activity));
        // Pictures module 23 bound with the argument 1000 gives a pager height of 400, and its
        // first page opens the classified goods list.
        pictures.bindData(Home.module("23"), 1000, 0);
        ViewPager pager = pictures.findViewById(R.id.viewpager);
        assertEquals(400, pager.getLayoutParams().height);
        ((ColumnViewPictures.PicturesPagerAdapter) pager.getAdapter()).views.get(0).performClick();
        assertEquals("ClassifyGoodsListActivity", screen(started(activity)));

        ColumnViewPictureAdsTwo ads = show(new ColumnViewPictureAdsTwo(activity));
        ads.bindData(Home.module("24"), 1000, 1);
        ViewPager adPager = ads.findViewById(R.id.viewpager2);
        // Ad module 24 has three pages, and the pager's child at index 1 opens goods 1.
        assertEquals(3, adPager.getAdapter().getCount());
        adPager.getChildAt(1).performClick();
        assertEquals("1", started(activity).getStringExtra("gid"));

        ColumnViewSuperBenefits benefits = show(new ColumnViewSuperBenefits(activity));
        benefits.bindData(Home.module("25"), 2);
        GridView grid = benefits.findViewById(R.id.mygrid);
        // The second benefit tile starts a list with from 2, cid 3 and the title Dairy deals.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent list = started(activity);
        assertEquals("2", list.getStringExtra("from"));
        assertEquals("3", list.getStringExtra("cid"));
        assertEquals("Dairy deals", list.getStringExtra("title"));

        ColumnViewWallet wallet = show(new ColumnViewWallet(activity));
        wallet.setData(Home.module("28"), 4);
        // Logged out, the wallet column shows a balance of 0.00.
        assertEquals("0.00", ((TextView) wallet.findViewById(R.id.wallet_balance)).getText().toString());
    }
}
