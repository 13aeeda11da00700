/*
 * Robolectric tests of the news screens: the article page, the picture-set page, and the ways the
 * home page and its jump dispatcher lead into them. Each test builds its screen with a "nid"
 * extra, drives it with clicks, pager moves and key presses, and calls Server.await on a condition
 * before it asserts on loaded content. It then checks view text, drawable resources, the likes the
 * server stores through Media.item, or the intents the screen starts. Login state lives in the app
 * session across tests, so some tests log in first and tearDown logs out after each one.
 */
package media;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.NewsDetailsActivity;
import com.belrerel.store.ui.activity.NewsDetailsPicListActivity;
import com.belrerel.store.ui.view.HackyViewPager;
import com.belrerel.store253.R;

import testutil.Account;
import testutil.Home;
import testutil.Media;
import testutil.Server;
import testutil.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Runs after every test so that a login from one test does not carry into the next; the tests
     * that never log in expect a like tap to send them to the login screen.
     */
    @After
    public void tearDown() {
        Media.logout();
    }

    /**
     * Robolectric's setup drives the activity through create, start and resume, so the screen has
     * already sent its load request when this returns. The id goes in the "nid" extra, which each
     * test here uses to choose the article or picture set to open.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, String nid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("nid", nid);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads, through the drawable's shadow, which resource the image was inflated from, so a test
     * can compare the like icon against R.drawable constants instead of against pixels.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Article 1 is opened twice, so the liked icon on the second screen can only come from what
     * the server stored and not from the first screen's local state.
     */
    @Test
    public void anArticleShowsItsTextIsLikedOnceAndShared() {
        Account.login();
        NewsDetailsActivity article = open(NewsDetailsActivity.class, "1");
        TextView title = article.findViewById(R.id.the_news_title);
        // The title stays empty until the server's reply is bound, so non-empty text marks the end
        // of the load.
        Server.await(() -> title.getText().length() > 0);
        assertEquals("Apple harvest starts early", title.getText().toString());
        assertEquals("2024-06-01 08:00", ((TextView) article.findViewById(R.id.the_news_time)).getText().toString());
        WebView web = article.findViewById(R.id.news_webview);
        // The body goes to the WebView as inline data with a base URL, not as a page address, so
        // the last data call is checked rather than the last loaded URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Red Fuji apples"));

        ImageView like = article.findViewById(R.id.iv_likes);
        like.performClick();
        // Holds the server-side likes list of article 1; the checks below read it only after the
        // like icon has changed.
        List<?> likes = (List<?>) Media.item("news", "nid", "1").get("likes");
        Server.await(() -> icon(like) == R.drawable.give_the_thumbs2);
        assertTrue(likes.contains(Account.PHONE));
        // A second tap must still leave exactly one entry, neither a duplicate nor an empty list;
        // idling the main looper runs whatever that tap posted before the size is read.
        like.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, likes.size());

        NewsDetailsActivity again = open(NewsDetailsActivity.class, "1");
        ImageView likeAgain = again.findViewById(R.id.iv_likes);
        Server.await(() -> icon(likeAgain) == R.drawable.give_the_thumbs2);

        // The screen starts a chooser, so the text to share sits in the intent wrapped in its
        // EXTRA_INTENT: the title, a newline, then the server base followed by share/news/ and the
        // nid.
        article.findViewById(R.id.the_share).performClick();
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Apple harvest starts early\n" + Server.SERVER.base() + "share/news/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Home.screen is checked first, so a failure there shows the jump names the wrong screen
     * before any home layout is built.
     */
    @Test
    public void theHomePagesNewsIconOpensTheNewsPageWithTheNewsOfItsColumn() {
        Intent jump = Home.icon("Stories");
        assertEquals("HomeActivity", Home.screen(jump));
        HomeActivity page = Start.home(jump);
        ViewGroup columns = page.findViewById(R.id.home_container);
        // Three columns must be laid out before the second one, at index 1, can be looked up.
        Server.await(() -> columns.getChildCount() == 3);
        GridView topics = columns.getChildAt(1).findViewById(R.id.mygrid);
        assertEquals(2, topics.getAdapter().getCount());
        // The adapter's row is built and tapped directly, with no layout pass; the tap must start
        // a screen whose "nid" extra is 7.
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.recommended_column_item_lay).performClick();
        assertEquals("7", Home.started(page).getStringExtra("nid"));
    }

    /**
     * The same jump code is sent twice and only the item id changes, so the item decides whether
     * an article screen or the full-screen player opens.
     */
    @Test
    public void aNewsJumpFromTheHomeOpensTheArticleOrPlaysTheVideo() {
        android.app.Activity home = testutil.Home.activity();
        app.shop.misc.JumpDispatcher.dispatchJump(home, 9, "2", null);
        // Peek leaves the intent in the queue and getNext then takes it out, so the second wait
        // sees only the intent started by the second dispatch.
        Server.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("nid"));

        app.shop.misc.JumpDispatcher.dispatchJump(home, 9, "4", null);
        Server.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(KSYVideoPlayerFullScreenActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("A morning at the dairy", video.getStringExtra("title"));
    }

    /**
     * The server is started through base() but no one logs in, so the session is empty when the
     * like is tapped.
     */
    @Test
    public void likingWithoutLoginOpensLoginAndOnlyBackClosesTheArticle() {
        Server.SERVER.base();
        NewsDetailsActivity article = open(NewsDetailsActivity.class, "2");
        article.findViewById(R.id.iv_likes).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        // onKeyDown is called directly with a null event; volume up must leave the screen open,
        // while back must finish it.
        article.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, null);
        assertFalse(article.isFinishing());
        article.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(article.isFinishing());
    }

    /**
     * Picture set 3 has three pictures, so the total reads "/3", yet the pager holds four pages;
     * the page at index 3 hides the picture text and shows the recommendations grid.
     */
    @Test
    public void aPictureSetPagesItsPicturesAndItsRecommendationsOpenByType() {
        Account.login();
        NewsDetailsPicListActivity pictures = open(NewsDetailsPicListActivity.class, "3");
        TextView now = pictures.findViewById(R.id.tv_pics_now_num);
        Server.await(() -> now.getText().length() > 0);
        assertEquals("/3", ((TextView) pictures.findViewById(R.id.tv_pics_total_num)).getText().toString());
        assertEquals("Blossom in April", ((TextView) pictures.findViewById(R.id.tv_news_desc)).getText().toString());
        assertEquals("The orchard in pictures", ((TextView) pictures.findViewById(R.id.tv_pic_news_title)).getText().toString());

        HackyViewPager pager = pictures.findViewById(R.id.viewpager_news_pics);
        assertEquals(4, pager.getAdapter().getCount());
        // The counter is one-based: moving to page index 1 shows "2", and the caption changes to
        // that picture's text.
        pager.setCurrentItem(1);
        assertEquals("2", now.getText().toString());
        assertEquals("Green apples in July", ((TextView) pictures.findViewById(R.id.tv_news_desc)).getText().toString());

        // The tap goes to the like row's layout, while its icon is a separate ImageView that is
        // checked once the server has stored the user's phone.
        pictures.findViewById(R.id.rl_pics_like).performClick();
        ImageView like = pictures.findViewById(R.id.iv_pics_like);
        Server.await(() -> icon(like) == R.drawable.give_the_thumbs2);
        assertTrue(((List<?>) Media.item("news", "nid", "3").get("likes")).contains(Account.PHONE));

        pager.setCurrentItem(3);
        assertEquals(View.GONE, pictures.findViewById(R.id.lay_news_content).getVisibility());
        GridView grid = pictures.findViewById(R.id.gridview_recommend_news);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grid_news_img).performClick();
        Intent article = shadowOf(pictures).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("nid"));

        // The second recommendation is a video; its start is recorded on the application context
        // rather than on this screen, so both the wait and the read use the application's shadow.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_grid_news_img).performClick();
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KSYVideoPlayerFullScreenActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Server.SERVER.base() + "video/dairy_morning.mp4", video.getStringExtra("url"));
    }

    /**
     * Picture set 5 has a single recommendation, so at page index 2 it appears as one tile in
     * lay_one_pic instead of in a grid. No one logs in, so the like tap must open login and the
     * server must still have no likes list for the set.
     */
    @Test
    public void aSingleRecommendationIsOneTileThatOpensItsArticle() {
        Server.SERVER.base();
        NewsDetailsPicListActivity pictures = open(NewsDetailsPicListActivity.class, "5");
        TextView now = pictures.findViewById(R.id.tv_pics_now_num);
        Server.await(() -> now.getText().length() > 0);
        HackyViewPager pager = pictures.findViewById(R.id.viewpager_news_pics);
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.lay_one_pic).getVisibility());
        assertEquals("How we keep milk cold", ((TextView) pictures.findViewById(R.id.item_grid_news_text)).getText().toString());
        pictures.findViewById(R.id.item_grid_news_img).performClick();
        Intent article = shadowOf(pictures).getNextStartedActivity();
        assertEquals("2", article.getStringExtra("nid"));

        pictures.findViewById(R.id.rl_pics_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(pictures).getNextStartedActivity().getComponent().getClassName());
        assertNull(Media.item("news", "nid", "5").get("likes"));
    }
}
