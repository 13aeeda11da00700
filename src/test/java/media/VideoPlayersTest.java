/*
 * Tests three player screens: the video-news player, a player opened without an address, and a web
 * page player. The MediaPlayer shadow is set before each test so that starting a player with no
 * source does not fail the test. The news player must play the address the server returns for its
 * nid and close when the clip ends. The web player must load its page, set the music stream to a
 * third of its maximum, step that volume with the keys, and blank and reload the page when paused
 * and resumed.
 */
package media;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.belrerel.store.sdk.ksyunplayer.KSYunPlayerManager;
import com.belrerel.store.ui.activity.videoplayer.VideoPlayerNewsActivity;
import com.belrerel.store.ui.activity.videoplayer.VideoPlayerTwoActivity;
import com.belrerel.store.ui.activity.videoplayer.VideoPlayerWebActivity;
import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;
import com.belrerel.store253.R;

import android.media.AudioManager;
import android.content.Context;

import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    /** The screens create a MediaPlayer and start it in onResume before any source is set; on a device that
     *  call is an ignored invalid-state call, which Robolectric emulates only when asked. */
    @org.junit.Before
    public void emulateMediaPlayerStates() {
        // The listener applies to each MediaPlayer created during the test, including those the
        // screens create before any source is set.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @Test
    public void videoNewsPlaysTheAddressTheServerGivesAndClosesWhenItEnds() {
        Server.SERVER.base();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerNewsActivity.class).putExtra("nid", "4");
        VideoPlayerNewsActivity activity = Robolectric.buildActivity(VideoPlayerNewsActivity.class, intent).setup().get();
        VideoSuperPlayer player = activity.findViewById(R.id.video);
        // The engine only plays once the server has answered with the address for nid 4.
        Server.await(() -> player.engine.isPlaying());
        assertEquals(Server.SERVER.base() + "video/dairy_morning.mp4", player.engine.getSource());
        assertEquals("Playing", player.getStateText().toString());

        // Moving the main looper on by the engine's clip length reaches the clip's end, and the
        // screen must then be finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(KSYunPlayerManager.Engine.CLIP_MS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoWithoutAnAddressCannotPlay() {
        Server.SERVER.base();
        // The screen is built with no extras, so there is no address to play and the player shows
        // a fixed message.
        VideoPlayerTwoActivity activity = Robolectric.buildActivity(VideoPlayerTwoActivity.class).setup().get();
        VideoSuperPlayer player = activity.findViewById(R.id.video);
        assertEquals("Cannot play this video", player.getStateText().toString());
    }

    @Test
    public void webVideoLoadsItsPageAndTheVolumeKeysStepTheVolume() {
        Server.SERVER.base();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The start level is set 4 above a third of the maximum, so the check after loading proves
        // the screen itself set the volume; if the maximum were 15, the test would set 9, expect 5
        // after loading, 7 after volume up and 5 again after volume down.
        int start = max / 3 + 4;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, start, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerWebActivity.class).putExtra("nid", "6");
        ActivityController<VideoPlayerWebActivity> controller = Robolectric.buildActivity(VideoPlayerWebActivity.class, intent).setup();
        VideoPlayerWebActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.video_webView);
        Server.await(() -> (Server.SERVER.base() + "video/cooking_page.html").equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(max / 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Each key press must move the volume by 2.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The keys step from the level the page set, not from the level read at the start.
        assertEquals(max / 3 + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max / 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Away and back: the page that was blanked loads again.
        controller.pause();
        // Pausing must swap the page for a blank one, and resuming must load the video page again
        // from the server.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        controller.resume();
        Server.await(() -> (Server.SERVER.base() + "video/cooking_page.html").equals(shadowOf(web).getLastLoadedUrl()));
    }
}
