/*
 * Hosts the goods comments tab and the goods details tab in bare FragmentActivity instances. The
 * comments tab is checked for a first page of ten, a next page on scrolling to the end, and an
 * empty message for goods without comments. The details tab is checked for loading the goods HTML
 * and for leaving its url empty for goods the server doesn't know.
 */
package com.belrerel.store.ui.activity.goods;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Goods;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTabsTest {

    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void commentsTabPagesTenAtATimeAndSaysSoWhenThereAreNone() {
        Server.SERVER.base();
        FragmentActivity activity = host();
        final GoodsListFragment comments = GoodsListFragment.newInstance("1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        Server.await(() -> comments.goodsList != null);
        // Goods 1 has twelve comments, so the first page shows ten and the next page adds the
        // other two.
        assertEquals(10, comments.adapter.getCount());
        assertNotNull(Start.withText(comments.listView.getAdapter().getView(0, null, comments.listView), "Very fresh and crisp."));

        // Scrolled to the end, the next page comes.
        comments.listView.setSelection(comments.listView.getCount() - 1);
        // A tall layout draws every row, so the selected last row is on screen when the idle
        // scroll state reaches the listener.
        comments.listView.layout(0, 0, 480, 100000);
        shadowOf(comments.listView).getOnScrollListener().onScrollStateChanged(comments.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Server.await(() -> comments.adapter.getCount() == 12);

        final GoodsListFragment none = GoodsListFragment.newInstance("2");
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, none).commitNow();
        Server.await(() -> none.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals("No comments yet", ((TextView) none.rootView.findViewById(R.id.no_data_titel)).getText().toString());
    }

    @Test
    public void detailsTabShowsTheGoodsHtmlAndNothingForUnknownGoods() {
        Server.SERVER.base();
        final GoodsDetailFragment details = GoodsDetailFragment.newInstance("1", "");
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        Server.await(() -> details.url.length() > 0);
        WebView web = details.webView.findViewById(R.id.gd_webView);
        // The loaded URL carries the goods name percent-encoded, with its space as %20.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("Red%20Fuji%20Apples"));

        final GoodsDetailFragment unknown = GoodsDetailFragment.newInstance("999", "");
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, unknown).commitNow();
        // A goods-details response for gid 999 is fed in directly and the main looper idled, after
        // which the url must still be empty.
        Goods.call(new app.task.ApiResponse("", details.getContext(), null, Goods.body(api.ApiUrls.goodsDetails, "gid", "999")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", unknown.url);
    }
}
