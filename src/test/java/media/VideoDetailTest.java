/*
 * Tests the video detail screen: opening it from a list card or from the home's video column,
 * playing episodes and recommendations, paging the comments, sharing, and sending comments. Each
 * screen is built through play, which keeps its controller in PLAYERS so tearDown can close it
 * after the test. open builds a real list adapter on a plain activity and taps its card, so the
 * intent the detail screen receives is the one the adapter makes. Assertions that follow a server
 * request call Server.await with the expected view state before they read the views.
 */
package media;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import app.goods.VideoListAdapter;
import model.DataMap;
import java.util.Map;

import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;
import com.belrerel.store253.R;

import testutil.Account;
import testutil.Media;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Start.text;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /** The video screens a test opened; they are closed after it, so that no later test lays them out. */
    private static final List<ActivityController<VideoDetailActivity>> PLAYERS = new ArrayList<>();

    /**
     * The logout comes first, then every screen opened by the test goes through pause, stop and
     * destroy in lifecycle order. PLAYERS is static, so clearing it stops the next test from
     * closing these controllers a second time.
     */
    @After
    public void tearDown() {
        Media.logout();
        for (ActivityController<VideoDetailActivity> player : PLAYERS) player.pause().stop().destroy();
        PLAYERS.clear();
    }

    /**
     * Every detail screen goes through here so none is missed at teardown.
     */
    private static VideoDetailActivity play(Intent intent) {
        ActivityController<VideoDetailActivity> player = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        PLAYERS.add(player);
        return player.get();
    }

    /** A two-column video list on a screen, as the home's video column shows it; a tap on the card opens the video. */
    private static VideoDetailActivity open(String url, String title, String vid) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DataMap<String, Object> item = new DataMap<String, Object>();
        item.put("vid", vid);
        item.put("title", title);
        item.put("link", url);
        ArrayList<DataMap<String, Object>> items = new ArrayList<DataMap<String, Object>>();
        items.add(item);
        ListView list = new ListView(screen);
        list.setAdapter(new VideoListAdapter(screen, items, 480, 78));
        // The row is built straight from the adapter and its card is tapped, so the test does not
        // depend on a layout pass of the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.video_item_layout).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return play(intent);
    }

    @Test
    public void aVideoPlaysItsEpisodesAndRecommendationsAndPagesItsComments() {
        Account.login();
        String base = Server.SERVER.base();
        // The link holds two addresses joined by a semicolon, the second episode first; the
        // title's full-width parentheses, as in （2）, are part of the expected text.
        VideoDetailActivity video = open(base + "video/orchard_2.mp4;" + base + "video/orchard_1.mp4", "Orchard tour", "1");
        TextView title = video.findViewById(R.id.video_title_tv);
        Server.await(() -> title.getText().toString().equals("Orchard tour（2）"));
        KSYunMediaPlayer player = video.findViewById(R.id.videoplayer);
        assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.currentState);
        assertEquals("Comments (12)", text(video, R.id.comment_num_tv));

        GridView episodes = video.findViewById(R.id.video_list_gridview);
        // Three episodes are listed while the link holds only two addresses, so tapping index 2
        // must load orchard_3 and keep the player playing.
        assertEquals(3, episodes.getAdapter().getCount());
        episodes.getAdapter().getView(2, null, episodes).findViewById(R.id.anthology_num).performClick();
        assertEquals(base + "video/orchard_3.mp4", player.getUrl());
        assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.currentState);
        assertEquals("Orchard tour（3）", title.getText().toString());

        video.findViewById(R.id.the_comment_layout).performClick();
        ListView comments = video.findViewById(R.id.all_comment_listview);
        assertEquals(View.VISIBLE, video.findViewById(R.id.all_comment_rl).getVisibility());
        // The adapter has one row beyond the comments, so one is taken off every count; the first
        // page shows 10 of the 12 comments.
        assertEquals(10, comments.getAdapter().getCount() - 1);
        // The scroll reports first row 0, 11 rows visible and 11 in total, so the list's end is in
        // view; that must fetch the next page, bringing the count to 12.
        shadowOf(comments).getOnScrollListener().onScroll(comments, 0, 11, 11);
        Server.await(() -> comments.getAdapter().getCount() - 1 == 12);

        video.findViewById(R.id.share_iv).performClick();
        Intent send = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Orchard tour\n" + base + "share/video/1", send.getStringExtra(Intent.EXTRA_TEXT));

        ListView recommended = video.findViewById(R.id.video_recommend_listview);
        // A recommendation replaces the video on the same screen: title, address and comments all
        // change, the video has no comments so the empty view shows, and the episode section is
        // hidden.
        recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.listview_item).performClick();
        Server.await(() -> title.getText().toString().equals("Making yoghurt"));
        assertEquals(base + "video/yoghurt.mp4", player.getUrl());
        Server.await(() -> video.findViewById(R.id.noGoods).getVisibility() == View.VISIBLE);
        assertEquals(0, comments.getAdapter().getCount() - 1);
        assertEquals(View.GONE, video.findViewById(R.id.video_select_rl).getVisibility());
    }

    @Test
    public void theHomesVideoColumnOpensItsVideo() {
        Server.SERVER.base();
        android.support.v4.app.FragmentActivity home = testutil.Home.activity();
        com.belrerel.store.ui.view.ColumnViewVideoPlay column = new com.belrerel.store.ui.view.ColumnViewVideoPlay(home);
        // The module comes from the home's test data under the id given here.
        column.bindData(testutil.Home.module("27"), 1080, 0);
        assertEquals("Orchard tour", text(column, R.id.video_title));
        column.findViewById(R.id.video_playBtn).performClick();
        // The intent the column started is built through play, so the new screen is closed at
        // teardown.
        VideoDetailActivity video = play(shadowOf(home).getNextStartedActivity());
        assertEquals(KSYunMediaPlayer.STATE_PLAYING, ((KSYunMediaPlayer) video.findViewById(R.id.videoplayer)).currentState);
        TextView comments = video.findViewById(R.id.comment_num_tv);
        Server.await(() -> comments.getText().toString().equals("Comments (12)"));
        assertEquals("Orchard tour（1）", text(video, R.id.video_title_tv));
    }

    @Test
    public void aCommentIsSentAndABlankOneIsRefused() {
        Account.login();
        VideoDetailActivity video = open(Server.SERVER.base() + "video/bread.mp4", "Baking bread", "3");
        ListView comments = video.findViewById(R.id.all_comment_listview);
        Server.await(() -> video.findViewById(R.id.noGoods).getVisibility() == View.VISIBLE);
        EditText box = video.findViewById(R.id.edit_comment_et);
        // Holds the server's stored comments for video 3, which starts with none; it is read again
        // after each send.
        List<?> stored = (List<?>) ((Map<?, ?>) Server.SERVER.store().get("videoComments")).get("3");

        // A text of spaces alone must be refused: the send_fail toast shows and nothing reaches
        // the server.
        box.setText("   ");
        video.findViewById(R.id.btn_send).performClick();
        Server.await(() -> video.getString(R.string.send_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, stored.size());

        box.setText("Smells good from here");
        video.findViewById(R.id.btn_send).performClick();
        // Two rows mean one comment plus the list's extra row; the box is emptied once the comment
        // is sent.
        Server.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        assertEquals(1, stored.size());
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("Smells good from here", text(row, R.id.the_content));
        assertEquals("User\t'Tester'", text(row, R.id.the_name));
        assertEquals("", box.getText().toString());

        // A send from the emptied box must store nothing; the looper is idled so any work the tap
        // posted has run before the count is read.
        video.findViewById(R.id.btn_send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, stored.size());
    }
}
