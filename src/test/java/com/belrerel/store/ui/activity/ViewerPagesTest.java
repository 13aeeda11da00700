/*
 * Tests two viewer screens that take everything from their launching intent and do not call the
 * server. ImagePagerActivity pages through the "pictureList" extra and shows one indicator dot per
 * picture, with the current page's dot focused. HtmlGraphicDetailsActivity shows the "title" extra
 * and loads "strUrl" into its WebView. Each test also launches its screen with no extras and
 * checks that it stays empty.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import com.belrerel.store.sdk.photoselector.zoom.ViewPagerFixed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerPagesTest {

    @Test
    public void imageViewerPagesThroughThePicturesWithOneDotEachAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("from", "GD");
        intent.putExtra("pictureList", new ArrayList<String>(Arrays.asList("/img/a.png", "/img/b.png", "/img/c.png")));
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPagerFixed pager = viewer.findViewById(R.id.viewpager2);
        ViewGroup dots = viewer.findViewById(R.id.viewGroup_lay);
        // Three picture paths give three pages and three dots.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Selecting page 2 moves the focused dot to index 2; the dots are compared by the drawable
        // resource each background was created from.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.point_focused, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.point_unfocused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        viewer.findViewById(R.id.the_return_btn).performClick();
        assertTrue(viewer.isFinishing());

        // Without pictures the viewer stays empty.
        ImagePagerActivity empty = Robolectric.buildActivity(ImagePagerActivity.class).setup().get();
        // Without a "pictureList" extra the pager adapter has no pages.
        assertEquals(0, ((ViewPagerFixed) empty.findViewById(R.id.viewpager2)).getAdapter().getCount());
    }

    @Test
    public void linkPageLoadsItsAddressUnderItsTitleAndNothingWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlGraphicDetailsActivity.class);
        intent.putExtra("title", "Summer offers");
        intent.putExtra("strUrl", "http://127.0.0.1/offers.html");
        HtmlGraphicDetailsActivity page = Robolectric.buildActivity(HtmlGraphicDetailsActivity.class, intent).setup().get();
        assertEquals("Summer offers", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        // ShadowWebView records the last URL passed to the WebView, so the loopback address is
        // never actually fetched.
        assertEquals("http://127.0.0.1/offers.html", shadowOf((WebView) page.findViewById(R.id.html_webview)).getLastLoadedUrl());

        HtmlGraphicDetailsActivity blank = Robolectric.buildActivity(HtmlGraphicDetailsActivity.class).setup().get();
        // A null last URL shows that nothing was loaded when "strUrl" is absent.
        assertNull(shadowOf((WebView) blank.findViewById(R.id.html_webview)).getLastLoadedUrl());
    }
}
