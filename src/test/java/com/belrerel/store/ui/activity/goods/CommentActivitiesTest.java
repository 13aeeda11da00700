/*
 * Exercises commenting on bought goods. The pending-comment list opens either for every goods item
 * (extra "from" = "1") or for one order ("from" = "orderlist" plus "oid"), and each row's comment
 * button starts the edit screen. The first test attaches a camera photo, rates, writes and sends a
 * comment, then finds it stored, shown on the goods' comments tab, and reopened as a follow-up.
 * The second test checks the order filter and the minimum length. Login runs before each test, and
 * the file provider roots are cleared both before and after it.
 */
package com.belrerel.store.ui.activity.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrerel.store253.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import testutil.Account;
import testutil.Orders;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivitiesTest {

    @Before
    public void login() {
        Account.login();
        Orders.forgetFileProviderRoots();
    }

    @After
    public void forgetRoots() {
        Orders.forgetFileProviderRoots();
    }

    /**
     * This returns only once the adapter exists, so callers can look rows up by item id right
     * away.
     */
    private static CommentWaitListActivity waitList(Intent intent) {
        CommentWaitListActivity activity = Robolectric.buildActivity(CommentWaitListActivity.class, intent).setup().get();
        Server.await(() -> activity.adapter != null);
        return activity;
    }

    /** The row of the goods item, as the list draws it. */
    private static View row(CommentWaitListActivity activity, String id) {
        // The search runs over the adapter's items, not the drawn children, and builds a fresh
        // view with no recycled one, so an item that isn't on screen is found too. Null means no
        // item has that id, which the order test relies on.
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (id.equals(((Map<?, ?>) activity.adapter.getItem(i)).get("id"))) {
                return activity.adapter.getView(i, null, activity.listView);
            }
        }
        return null;
    }

    /**
     * The intent started by the row's button becomes a real edit activity, and the helper waits
     * until ossClient is set before handing the screen back.
     */
    private static CommentEditActivity edit(CommentWaitListActivity list, String id) {
        row(list, id).findViewById(R.id.quick_comment_btn).performClick();
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Server.await(() -> edit.ossClient != null);
        return edit;
    }

    @Test
    public void aCommentWithStarsAndAPhotoIsSentAndShowsOnTheGoodsCommentsTab() throws Exception {
        // Permissions are granted up front so that choosing the camera goes straight to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommentWaitListActivity list = waitList(new Intent().putExtra("from", "1"));
        assertEquals("Comment", ((TextView) row(list, "9008-1").findViewById(R.id.quick_comment_btn)).getText().toString());
        CommentEditActivity edit = edit(list, "9008-1");

        GridView photos = (GridView) edit.findViewById(R.id.comment_pic_gridview);
        // Clicking the first grid cell, with no photos yet, opens the popup whose camera item
        // starts capture for a result.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        edit.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult shoot = shadowOf(edit).getNextStartedActivityForResult();
        // The capture intent names where the photo goes. A 40x40 PNG is registered at that uri
        // before the OK result is delivered, so the screen can read the image and add it to
        // photoList.
        Uri output = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(edit.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        assertEquals(1, edit.photoList.size());

        // A press at half the bar's width is expected to store 3 for this rating, with the two
        // untouched ratings staying at 5, as the "5;3;5" check below shows.
        edit.deliverServiceBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, edit.deliverServiceBar.getWidth() * 0.5f, 1, 0));
        ((TextView) edit.findViewById(R.id.edit_comment_edittext)).setText("Fresh and cold, thanks");
        edit.findViewById(R.id.right_text_btn).performClick();
        Server.await(edit::isFinishing);

        // Comments are stored per order item under "doid", and gid "3" is the goods that item
        // belongs to.
        Map<String, Object> comment = Orders.stored("goodsComments", "doid", "9008-1");
        assertEquals("3", comment.get("gid"));
        assertEquals("5;3;5", comment.get("score"));
        assertEquals(1, ((List<?>) comment.get("pics")).size());
        // A bare FragmentActivity hosts the goods' comments tab, where the new comment is expected
        // as the last item.
        FragmentActivity goods = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsListFragment tab = GoodsListFragment.newInstance("3");
        goods.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Server.await(() -> tab.adapter != null && tab.adapter.getCount() > 0);
        View shown = tab.adapter.getView(tab.adapter.getCount() - 1, null, tab.listView);
        assertEquals("Fresh and cold, thanks", ((TextView) shown.findViewById(R.id.comment_content)).getText().toString());

        // Once commented, the same row offers a follow-up. Its edit screen preloads the earlier
        // text and hides bottom_lay.
        CommentWaitListActivity again = waitList(new Intent().putExtra("from", "1"));
        assertEquals("Add a comment", ((TextView) row(again, "9008-1").findViewById(R.id.quick_comment_btn)).getText().toString());
        CommentEditActivity followUp = edit(again, "9008-1");
        Server.await(() -> followUp.commentContentText.getText().toString().equals("Fresh and cold, thanks"));
        assertEquals(View.GONE, followUp.findViewById(R.id.bottom_lay).getVisibility());
    }

    @Test
    public void anOrdersListShowsOnlyItsGoodsAndAShortCommentIsRefused() {
        CommentWaitListActivity list = waitList(new Intent().putExtra("from", "orderlist").putExtra("oid", "9007"));
        // Order 9007 has two items, and 9008-1 belongs to another order, so it must not appear.
        assertEquals(2, list.adapter.getCount());
        assertNull(row(list, "9008-1"));

        CommentEditActivity edit = edit(list, "9007-1");
        ((TextView) edit.findViewById(R.id.edit_comment_edittext)).setText("ok");
        // "ok" is two characters, under the three-character minimum, so the screen stays open and
        // nothing is stored.
        edit.findViewById(R.id.right_text_btn).performClick();
        assertEquals("Please write at least 3 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(Orders.stored("goodsComments", "doid", "9007-1"));
    }
}
