/*
 * Walks a logged-in viewer through the live room screens, using the test server's media data and
 * an in-process chat client. enterFirstRoom opens the room list from the home page's live icon,
 * taps the first room and builds the room activity from the started intent. The tests check
 * playback, the viewer count and the server's viewer list, chat and danmaku both ways with a
 * second RongIMClient, and gifts paid from the user's balance. They also check the goods sheet,
 * the replay controls and a stream that cannot be opened. Animations are scaled to zero before
 * each test, and Media.logout runs after each one.
 */
package media;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.belrerel.store.sdk.live.mediastreaming.LiveStreamingActivity;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.playback.PLVideoTextureActivity;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store253.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import adapter.ChatAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import testutil.Account;
import testutil.Media;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /** The room's hearts float without end, and each frame moves Robolectric's clock on: animations end at once here. */
    @org.junit.Before
    public void endAnimationsAtOnce() {
        android.animation.ValueAnimator.setDurationScale(0f);
    }

    @After
    public void tearDown() {
        // As an @After method, this runs even when the test fails.
        Media.logout();
    }

    /** From the home page's live icon (jump type 7) through the room list into the first room, as a logged-in viewer. */
    private static ActivityController<PLVideoTextureActivity> enterFirstRoom() {
        // Logs in first, so the viewer's phone appears in the room's viewer list and chat lines
        // carry the name Tester.
        Account.login();
        LiveStreamingActivity list = Robolectric.buildActivity(LiveStreamingActivity.class,
                testutil.Home.icon("Live")).setup().get();
        ListView rooms = list.findViewById(R.id.live_room_listview);
        // The list shows two rooms from the server: the first is entered here, and the second is
        // the replay used in aReplayHasPlayControls.
        Server.await(() -> rooms.getAdapter().getCount() == 2);
        // Clicking with the row's own view makes the list start the room. The intent is taken from
        // the activity's shadow and built with setup(), which runs create, start and resume.
        rooms.performItemClick(rooms.getAdapter().getView(0, null, rooms), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(PLVideoTextureActivity.class, intent).setup();
    }

    /**
     * Renders every chat adapter item through ChatAdapter.lineOf, giving lines such as "Tester:
     * Hello room".
     */
    private static List<String> chatLines(PLVideoTextureActivity room) {
        ListView chat = room.findViewById(R.id.chat_listview);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            lines.add(ChatAdapter.lineOf((MessageContent) chat.getAdapter().getItem(i)));
        }
        return lines;
    }

    @Test
    public void aViewerEntersARoomChatsWithOthersAndLeaves() {
        ActivityController<PLVideoTextureActivity> controller = enterFirstRoom();
        PLVideoTextureActivity room = controller.get();
        PLVideoTextureView video = room.findViewById(R.id.VideoView);
        // The wait covers the stream opening. After it the loading view is gone, the anchor name
        // is shortened with an ellipsis, and the viewer count reaches 121.
        Server.await(video::isPlaying);
        assertEquals(View.GONE, room.findViewById(R.id.LoadingView).getVisibility());
        assertEquals("Farmer ...", ((TextView) room.findViewById(R.id.name)).getText().toString());
        TextView num = room.findViewById(R.id.num);
        Server.await(() -> num.getText().toString().equals("121"));
        // The server record for room cid 101 lists the viewer's phone while the viewer is inside.
        List<?> viewers = (List<?>) Media.item("liveRooms", "cid", "101").get("viewers");
        assertTrue(viewers.contains(Account.PHONE));

        // A second client in chat room 101 plays the part of Amy, and heard collects each line it
        // receives.
        RongIMClient other = new RongIMClient();
        List<String> heard = new ArrayList<String>();
        other.setOnReceiveMessageListener((roomId, message) -> heard.add(ChatAdapter.lineOf(message)));
        other.setCurrentUserInfo(new UserInfo("9", "Amy", Uri.parse(Server.SERVER.base() + "img/amy.png")));
        other.joinChatRoom("101", 0, null);

        // Open the input, type and send. The line must appear in the room, reach Amy exactly once,
        // and leave the input layout hidden again.
        room.findViewById(R.id.btn_input).performClick();
        ((EditText) room.findViewById(R.id.chat_input_et)).setText("Hello room");
        room.findViewById(R.id.chat_send_btn).performClick();
        Server.await(() -> chatLines(room).contains("Tester: Hello room"));
        assertEquals(List.of("Tester: Hello room"), heard);
        assertEquals(View.GONE, room.findViewById(R.id.chat_input_layout).getVisibility());

        // Records the text of each view added to danA. It is set after the viewer's own message
        // was sent, so only Amy's message should be caught, which is why the list holds exactly
        // one line.
        List<String> danmaku = new ArrayList<String>();
        ((ViewGroup) room.findViewById(R.id.danA)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                danmaku.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        other.sendMessage("101", TextMessage.obtain("Hi Tester"), null);
        Server.await(() -> chatLines(room).contains("Amy: Hi Tester"));
        assertEquals(List.of("Amy: Hi Tester"), danmaku);

        // Once the room is left and destroyed, the viewer drops off the server's list, and a later
        // message from Amy no longer reaches the room's chat.
        room.findViewById(R.id.the_return).performClick();
        controller.pause().stop().destroy();
        Server.await(() -> !viewers.contains(Account.PHONE));
        other.sendMessage("101", TextMessage.obtain("Bye"), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(chatLines(room).contains("Amy: Bye"));
    }

    @Test
    public void aGiftIsPaidFromTheBalanceAndShownAndATooDearOneIsRefused() {
        ActivityController<PLVideoTextureActivity> controller = enterFirstRoom();
        PLVideoTextureActivity room = controller.get();
        // Other tests change the user's points; this one needs fewer than the 500 of the dear gift.
        Account.user(Account.PHONE).put("balance", "120");
        // Mirrors the balance just set: the Apple gift costs 5, so 120 becomes 115.
        int points = 120;
        // The gift list and the chat user load asynchronously. Three gifts must be present before
        // the gift popup is used.
        Server.await(() -> session.UserSession.giftList.size() == 3
                && RongIMClient.getInstance().getCurrentUserInfo() != null);

        room.findViewById(R.id.btn_gift).performClick();
        PopupWindow gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(gifts.isShowing());
        GridView grid = gifts.getContentView().findViewById(R.id.gift_gridview);
        // Item 1 is the Apple. The confirm dialog's negativeButton is the one that goes on to send
        // and charge the gift.
        grid.performItemClick(null, 1, 1);
        gifts.getContentView().findViewById(R.id.gift_send_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.negativeButton).performClick();
        Server.await(() -> chatLines(room).contains("Tester 送了一个Apple"));
        assertEquals(String.valueOf(points - 5), Account.user(Account.PHONE).get("balance"));
        GiftFrameLayout banner = room.findViewById(R.id.gift_layout1);
        // The gift banner's second child holds the gift text as its own second child.
        TextView bannerText = (TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(1);
        assertEquals("送了一个Apple", bannerText.getText().toString());

        room.findViewById(R.id.btn_gift).performClick();
        // The same popup and grid are shown again. Item 2 costs 500, more than the 115 left, so
        // the send is refused with the gift_balance_short toast and the balance stays at 115.
        grid.performItemClick(null, 2, 2);
        gifts.getContentView().findViewById(R.id.gift_send_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Server.await(() -> room.getString(R.string.gift_balance_short, "500").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(String.valueOf(points - 5), Account.user(Account.PHONE).get("balance"));

        // The shopping sheet lists two goods. Tapping row 1 starts its goods page with gid 5 and
        // dismisses the sheet.
        room.findViewById(R.id.the_shopping).performClick();
        PopupWindow shop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView goods = shop.getContentView().findViewById(R.id.live_goods_listview);
        Server.await(() -> goods.getAdapter().getCount() == 2);
        goods.performItemClick(null, 1, 1);
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The sheet's Green Apples open the Green Apples.
        assertEquals("5", detail.getStringExtra("gid"));
        assertFalse(shop.isShowing());

        // Back from the goods page the sheets were cleared: a first tap builds one, the next shows it.
        controller.pause().stop().restart().start().resume();
        room.findViewById(R.id.the_shopping).performClick();
        room.findViewById(R.id.the_shopping).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aReplayHasPlayControls() {
        Account.login();
        // Built without the icon intent, the list still loads both rooms. Row 1 is the replay.
        LiveStreamingActivity list = Robolectric.buildActivity(LiveStreamingActivity.class).setup().get();
        ListView rooms = list.findViewById(R.id.live_room_listview);
        Server.await(() -> rooms.getAdapter().getCount() == 2);
        rooms.performItemClick(rooms.getAdapter().getView(1, null, rooms), 1, 1);
        ActivityController<PLVideoTextureActivity> controller =
                Robolectric.buildActivity(PLVideoTextureActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        PLVideoTextureView video = controller.get().findViewById(R.id.VideoView);
        Server.await(video::isPlaying);
        // The playback controls are the video view's last child. Its child 1 shows the position
        // 00:00, and its child 0 toggles play, pausing it here.
        View controls = video.getChildAt(video.getChildCount() - 1);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("00:00", ((TextView) ((ViewGroup) controls).getChildAt(1)).getText().toString());
        ((ViewGroup) controls).getChildAt(0).performClick();
        assertFalse(video.isPlaying());
        controller.pause().stop().destroy();
    }

    @Test
    public void aStreamThatCannotBeOpenedIsRetried() {
        Account.login();
        // A URL that cannot be opened keeps the player retrying. The wait looks for the retry
        // toast text, the loading view stays visible, and the long user extra is shortened with an
        // ellipsis.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                .putExtra("liveurl", "not a stream").putExtra("cid", "101").putExtra("tid", "201").putExtra("user", "A very long anchor name");
        ActivityController<PLVideoTextureActivity> controller = Robolectric.buildActivity(PLVideoTextureActivity.class, intent).setup();
        PLVideoTextureActivity room = controller.get();
        Server.await(() -> "正在重连...".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, room.findViewById(R.id.LoadingView).getVisibility());
        assertEquals("A very ...", ((TextView) room.findViewById(R.id.name)).getText().toString());
        PLVideoTextureView video = room.findViewById(R.id.VideoView);
        assertFalse(video.isPlaying());
        controller.pause().stop().destroy();
    }
}
